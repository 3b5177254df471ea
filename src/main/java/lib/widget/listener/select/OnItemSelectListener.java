package lib.widget.listener.select;

/** Told which row of a picker or menu was chosen. */
public interface OnItemSelectListener {
    void onSelected(int position, String text);
}
