package unnamed;

/**
 * Packed bit set with 32 bits per int. Bit i is stored in words[i >> 5] at position i & 31.
 */
public final class BitArray {

    public int size;
    public int[] words;

    /**
     * Creates an empty <code>BitArray</code>.
     */
    public BitArray() {
        super();
        this.size = 0;
        this.words = new int[1];
    }

    /**
     * Creates a <code>BitArray</code> that can hold <code>size</code> bits.
     * @param size the number of bits.
     */
    public BitArray(int size) {
        super();
        this.size = size;
        // Rounds up to whole ints. For example, 33 bits gives (33 + 31) >> 5 = 2 words, and 0 bits
        // gives 0 words.
        this.words = new int[size + 31 >> 5];
    }

    /**
     * Reverses the order of the first <code>size</code> bits.
     */
    public final void reverse() {
        // Writes into a new array, because reading and writing the same words would overwrite bits
        // that have not been read yet.
        int[] newWords = new int[this.words.length];
        int size = this.size;
        for (int i = 0; i < size; i++) {
            if (get(size - i - 1)) newWords[i >> 5] |= 1 << (i & 0x1f);
        }
        words = newWords;
    }

    /**
     * There is no bounds check against size. An index beyond the words array throws.
     */
    public final boolean get(int i) {
        return (words[i >> 5] & 1 << (i & 0x1f)) != 0;
    }

    /**
     * @return true if no bit in the range [start, end) is set
     */
    public final boolean isRangeFree(int start, int end) {
        if (end < start) {
            throw new IllegalArgumentException();
        }
        if (end == start) {
            return true; // Empty range matches
        }
        // Start is inclusive and end is exclusive. For example, start 3 and end 40 cover word 0
        // from bit 3 to 31 and word 1 from bit 0 to 7.
        end--; // make end inclusive
        int firstInt = start >> 5;
        int lastInt = end >> 5;
        for (int i = firstInt; i <= lastInt; i++) {
            int firstBit = i > firstInt ? 0 : start & 0x1F;
            int lastBit = i < lastInt ? 31 : end & 0x1F;
            int mask;
            if (firstBit == 0 && lastBit == 31) {
                mask = -1;
            }
            else {
                mask = 0;
                for (int j = firstBit; j <= lastBit; j++) {
                    mask |= 1 << j;
                }
            }

            // Return false if any bit in the masked range is set
            if ((words[i] & mask) != 0) {
                return false;
            }
        }
        return true;
    }

    public final void set(int i) {
        words[i >> 5] |= 1 << (i & 0x1f);
    }

    @Override
    public final String toString() {
        StringBuffer result = new StringBuffer(size);
        for (int i = 0; i < size; i++) {
            // Adds a space before every group of 8 bits, so the output begins with a space.
            if ((i & 0x07) == 0) {
                result.append(' ');
            }
            result.append(get(i) ? 'X' : '.');
        }
        return result.toString();
    }
}
