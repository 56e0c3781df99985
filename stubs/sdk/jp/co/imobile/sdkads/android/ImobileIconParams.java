// Stand-in for the i-mobile ad SDK's icon ad settings: it only keeps them.
package jp.co.imobile.sdkads.android;

public class ImobileIconParams {
    public int iconNumber, layoutWidth;
    public boolean titleEnable = true, titleShadowEnable = true;
    public String titleFontColor;

    public void setIconNumber(int n) { iconNumber = n; }

    public void setIconViewLayoutWidth(int w) { layoutWidth = w; }

    public void setIconTitleEnable(boolean b) { titleEnable = b; }

    public void setIconTitleShadowEnable(boolean b) { titleShadowEnable = b; }

    public void setIconTitleFontColor(String c) { titleFontColor = c; }
}
