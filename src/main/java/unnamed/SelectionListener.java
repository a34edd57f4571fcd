package unnamed;

/** Set on a flow view for its selection; the view calls none of its methods. */
public interface SelectionListener {
}
