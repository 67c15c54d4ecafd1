/*
 * Turns an ImageView into a circular menu: each touch is sorted into one of five items, by whether
 * it lands in a small box at the center or, otherwise, by its angle around that center. On
 * ACTION_DOWN the view swaps its drawable to show the pressed item. On ACTION_UP it passes the
 * item to the listener that was stored through OnCircleMenuItemChangeListener(...). The center
 * comes once, at construction, from the application's screen width rather than from the view's
 * measured size.
 */
package com.android.masterwine.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.android.masterwine.MasterWineApplication;
import com.android.masterwine.R;

@SuppressLint("DrawAllocation")
public class CircleMenuView extends ImageView
{
    private final static boolean DEBUG = true;
    private OnCircleMenuItemChangeListener mCircleMenuItemChangeListener;

    /**
     * Screen width in pixels, taken as the side of the square menu image.
     */
    private int mCircleMenuBgImagewidth;
    private float mCenterX;
    private float mCenterY;

    /**
     * Item codes returned by whichMenuItemChosen and passed to the listener.
     */
    public final static int CIRCLE_MENUITEM_WHERETODRINK = 1;
    public final static int CIRCLE_MENUITEM_INRESTAURANT = 2;
    public final static int CIRCLE_MENUITEM_WHERETOBUY = 3;
    public final static int CIRCLE_MENUITEM_PARTY = 4;
    public final static int CIRCLE_MENUITEM_USER = 5;

    public CircleMenuView(Context context)
    {
        super(context);
        setCenterXY();
    }

    public CircleMenuView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setCenterXY();
    }

    private void setCenterXY()
    {
        mCircleMenuBgImagewidth = MasterWineApplication.getInstance().getScreenWidth();
        // Both axes use half the width, so the image is treated as a square anchored at the view's
        // top-left; with a 1080 px screen the center is (540, 540).
        mCenterX = mCircleMenuBgImagewidth / 2.0f;
        mCenterY = mCircleMenuBgImagewidth / 2.0f;
    }

    private float calculateDegree(float circleX, float circleY, float touchX, float touchY)
    {
        // Subtracting touchY from circleY flips the screen's downward y axis, so angles run
        // counterclockwise as in math: a touch straight above the center gives atan2(positive, 0)
        // = 90 degrees. The raw result lies in -180 to 180.
        float retVal = (float) (Math.atan2(circleY - touchY, touchX - circleX) * 180.0d / Math.PI);
        if (DEBUG)
            log("===degree : " + retVal);

        // Adding 360 before the modulo maps negatives into 0 to 360, e.g. -90 (straight below)
        // becomes 270.
        return (retVal + 360) % 360;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        float mTouchX = event.getX();
        float mTouchY = event.getY();
        // Event coordinates are relative to the view, matching the center computed above.
        float mTouchD = calculateDegree(mCenterX, mCenterY, mTouchX, mTouchY);

        // Classified on every event, including ACTION_MOVE, though only DOWN and UP act on the
        // result.
        int menuitem = whichMenuItemChosen(mTouchD, mTouchX, mTouchY);
        
        
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            if (DEBUG)
                log("---------------onTouchEvent degree: " + mTouchD + "menuitem: " + menuitem);

            if (menuitem == CIRCLE_MENUITEM_WHERETODRINK || menuitem == CIRCLE_MENUITEM_WHERETOBUY
                    || menuitem == CIRCLE_MENUITEM_INRESTAURANT || menuitem == CIRCLE_MENUITEM_PARTY
                    || menuitem == CIRCLE_MENUITEM_USER)
            {
                // Called synchronously, so a listener must be registered before the first touch
                // ends.
                mCircleMenuItemChangeListener.onCircleMenuItemChange(menuitem);
            }
        }
        else if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            if (menuitem == CIRCLE_MENUITEM_WHERETODRINK)
            {
                this.setImageResource(R.drawable.circlemenu_wheretodrink);
            }
            else if (menuitem == CIRCLE_MENUITEM_WHERETOBUY)
            {
                this.setImageResource(R.drawable.circlemanu_wheretobuy);
            }
            else if (menuitem == CIRCLE_MENUITEM_INRESTAURANT)
            {
                this.setImageResource(R.drawable.circlemenu_inrestaurant);
            }
            else if (menuitem == CIRCLE_MENUITEM_PARTY)
            {
                this.setImageResource(R.drawable.circlemanu_party);
            }
            else if (menuitem == CIRCLE_MENUITEM_USER)
            {
                // Touching the center restores the plain background image.
                this.setImageResource(R.drawable.circlemenu_bg);
            }
        }
        // Returning true for every action keeps the gesture with this view, which is what lets it
        // receive the ACTION_UP after the ACTION_DOWN.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
    }

    private void log(String msg)
    {
        Log.e("CircleMenuView", msg);
    }

    private int whichMenuItemChosen(float degree, float mTouchX, float mTouchY)
    {
        System.out.println("=======degree====>"+degree);
        int menuitem;

        int centerPic_X = (int) mCenterX;
        int centerPic_Y = (int) mCenterY;
        // With a 1080 px screen the box spans 500 to 580 on both axes. Rect.contains includes the
        // left and top edges but not the right and bottom ones.
        Rect centerRect = new Rect(centerPic_X - 40, centerPic_Y - 40, centerPic_X + 40, centerPic_Y + 40);
        // The center box is tested first, so it wins over the angle ranges.
        if (centerRect.contains((int) mTouchX, (int) mTouchY))
        {
            menuitem = CIRCLE_MENUITEM_USER;
            setFocusable(true);
        }
        else
        {
            setFocusable(true);
            // Upper quarter, 45 to 135 degrees; e.g. touch (540, 100) with center (540, 540) gives
            // 90, so WHERETODRINK.
            if (degree >= 45 && degree < 135)
            {
                menuitem = CIRCLE_MENUITEM_WHERETODRINK;
            }
            else if (degree >= 135 && degree < 225)
            {
                menuitem = CIRCLE_MENUITEM_INRESTAURANT;
            }
            else if ((degree >= 225) && (degree < 315))
            {
                menuitem = CIRCLE_MENUITEM_PARTY;
            }
            else
            {
                // Right quarter: covers 315 to 360 and 0 to 45, where the angle wraps.
                menuitem = CIRCLE_MENUITEM_WHERETOBUY;
            }
        }

        return menuitem;
    }

    public interface OnCircleMenuItemChangeListener
    {
        public void onCircleMenuItemChange(int menuItem);
    }

    /**
     * Despite its name this is the setter, keeping one listener and replacing any earlier one.
     */
    public void OnCircleMenuItemChangeListener(OnCircleMenuItemChangeListener circleMeunItemCLickListener)
    {
        this.mCircleMenuItemChangeListener = circleMeunItemCLickListener;
    }
}
