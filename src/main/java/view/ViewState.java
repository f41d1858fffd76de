package view;

/**
 * Positions of a {@link HoverView} inside its {@link HoverViewContainer}: CLOSE is hidden below the
 * container, HOVER shows the lower half, FILL covers the whole container.
 */
public enum ViewState {
    CLOSE,
    HOVER,
    FILL
}
