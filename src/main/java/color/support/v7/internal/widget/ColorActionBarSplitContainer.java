/*
 * Measures a split action bar container normally, or, when the context has the color style, with
 * its height field briefly set to -1.
 */
package color.support.v7.internal.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.calvofen.support.util.ColorThemeUtil;

public class ColorActionBarSplitContainer extends ActionBarContainer
{
  private static final boolean DBG = true;
  private static final String TAG = "ActionBarTab:ColorActionBarSplitContainer";
  /**
   * Fixed at construction, so a later theme change doesn't alter measuring.
   */
  private final boolean mIsOppoStyle;

  public ColorActionBarSplitContainer(Context context)
  {
    this(context, null);
  }

  public ColorActionBarSplitContainer(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.mIsOppoStyle = ColorThemeUtil.isColorStyle(context);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    if (!this.mIsOppoStyle)
    {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      return;
    }
    // Measure without the fixed height, then restore it
    int savedHeight = this.mHeight;
    this.mHeight = -1;
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Only the parent measure call sees -1; the stored height survives for later passes.
    this.mHeight = savedHeight;
  }
}
