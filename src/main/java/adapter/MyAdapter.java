package adapter;

/**
 * The adapter type Text_PrintingFragment keeps a field of (mAdapter); the screen never fills it.
 */
public class MyAdapter {
}
