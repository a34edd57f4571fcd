package unnamed;

/** Set on a sliding drawer for its closing; the drawer calls none of its methods. */
public interface OnDrawerCloseListener {
}
