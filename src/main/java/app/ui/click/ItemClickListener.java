/*
 * Binds a fixed list position to a click callback, so each click on the view calls the handler
 * with the stored position and the clicked view.
 */
package app.ui.click;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
  public final ItemClickHandler callback;
  public final int position;

  public ItemClickListener(
      ItemClickHandler callback,
      int position) {
    this.callback = callback;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    callback.onItemClick(position, v);
  }

  public interface ItemClickHandler {
    void onItemClick(int position, View view);
  }
}
