/*
 * Passes a picked color to the dialog's caller listener, then dismisses that dialog.
 */
package app.dialog;

public class DialogColorListener implements ColorPickerDialog.ColorListener {
  public final ColorPickerDialog dialog;

  @Override
  public void onColorPicked(int color) {
    this.dialog.listener.onColorPicked(color);
    this.dialog.dismiss();
  }

  public DialogColorListener(ColorPickerDialog dialog) {
    this.dialog = dialog;
  }
}
