package unnamed;

/** Set on a sliding drawer for its scrolling; the drawer calls none of its methods. */
public interface OnDrawerScrollListener {
}
