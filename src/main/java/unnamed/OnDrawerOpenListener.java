package unnamed;

/** Set on a sliding drawer for its opening; the drawer calls none of its methods. */
public interface OnDrawerOpenListener {
}
