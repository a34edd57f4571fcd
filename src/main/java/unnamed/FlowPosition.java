package unnamed;

import galmevel.customWidget.FlowView;

/**
 * Wraps the internal index state of the flow view.
 */
public final class FlowPosition {

	/**
	 * Whether assertions are disabled for {@link FlowView}.
	 */
	private static final boolean assertionsDisabled =
			!FlowView.class.desiredAssertionStatus();

	/**
	 * The adapter index of the view just left of the first child.
	 */
	private int leftViewIndex;

	/**
	 * The index of the right view, this is with respect to the adapter.
	 */
	private int rightViewIndex;

	/**
	 * The horizontal offset of the displayed children.
	 */
	private int displayOffset;

	public FlowPosition() {

		// -1 means no item lies left of the first child, so child 0 maps to adapter item 0.
		leftViewIndex = -1;
		rightViewIndex = 0;
		displayOffset = 0;
	}

	public static int getLeftViewIndex(final FlowPosition flowPosition) {

		return flowPosition.leftViewIndex;
	}

	public static int setRightViewIndex(final FlowPosition flowPosition, final int rightViewIndex) {

		return flowPosition.rightViewIndex = rightViewIndex;
	}

	public static int getDisplayOffset(final FlowPosition flowPosition) {

		return flowPosition.displayOffset;
	}

	public static int setLeftViewIndex(final FlowPosition flowPosition, final int leftViewIndex) {

		return flowPosition.leftViewIndex = leftViewIndex;
	}

	public static int getRightViewIndex(final FlowPosition flowPosition) {

		return flowPosition.rightViewIndex;
	}

	public static int setDisplayOffset(final FlowPosition flowPosition, final int displayOffset) {

		return flowPosition.displayOffset = displayOffset;
	}

	/**
	 * These return the value before the change, as the postfix operators do, while the set methods
	 * return the new value.
	 */
	public static int incrementRightViewIndex(final FlowPosition flowPosition) {

		return flowPosition.rightViewIndex++;
	}

	public static int reduceDisplayOffset(final FlowPosition flowPosition, final int deltaXStepper) {

		return flowPosition.displayOffset -= deltaXStepper;
	}

	public static int decrementLeftViewIndex(final FlowPosition flowPosition) {

		return flowPosition.leftViewIndex--;
	}

	public static int increaseDisplayOffset(final FlowPosition flowPosition, final int deltaXStepper) {

		return flowPosition.displayOffset += deltaXStepper;
	}

	public static int incrementLeftViewIndex(final FlowPosition flowPosition) {

		return flowPosition.leftViewIndex++;
	}

	public static int decrementRightViewIndex(final FlowPosition flowPosition) {

		return flowPosition.rightViewIndex--;
	}

	/**
	 * With assertions on for FlowView this throws. Otherwise it returns a constant, which still
	 * agrees with equals.
	 */
	@Override
	public int hashCode() {

		/*
		 * Comparison of instances is not designed. For now there is no need to
		 * hash this class.
		 */
		if (!assertionsDisabled) {
			throw new AssertionError("hashCode not designed");
		}
		return 54;
	}

	@Override
	public String toString() {

		final StringBuilder buffer = new StringBuilder();
		buffer.append("{mLeftViewIndex=").append(leftViewIndex);
		buffer.append(" ,mRightViewIndex=").append(rightViewIndex);
		buffer.append(" ,mDisplayOffset=").append(displayOffset);
		buffer.append("}");
		return buffer.toString();
	}

	@Override
	public boolean equals(final Object object) {

		// rightViewIndex is not compared: two positions are equal when only it differs.
		boolean equal = false;
		if (object == this) {
			equal = true;
		} else if (object instanceof FlowPosition) {
			final FlowPosition other = (FlowPosition) object;
			equal =
					other.leftViewIndex == leftViewIndex
							&& other.displayOffset == displayOffset;
		}
		return equal;
	}
}
