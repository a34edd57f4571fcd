package unnamed;

/** Set on a gallery for the end of a movement; the gallery calls none of its methods. */
public interface OnGalleryFinishedListener {
}
