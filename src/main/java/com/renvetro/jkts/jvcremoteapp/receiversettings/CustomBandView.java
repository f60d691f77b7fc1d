/*
 * Draws a row of noOfBars bars that each grow up or down from a baseline at half the view height,
 * with the selected bar shown in the selected paint. The bars are built on the first onDraw, so
 * listOfRect stays empty until then and the methods that index it need one draw first. Callers
 * move the selection with selectBar, step the selected bar with updateHeightUp and
 * updateHeightDown, and read signed step counts back, negative meaning below the baseline.
 */
package com.renvetro.jkts.jvcremoteapp.receiversettings;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CustomBandView extends View {

    //logクラスの名前
    private static final String TAG = "CustomBandView";

    /**
     * One bar's edges as ints plus barSize, a step count rather than pixels; edges reach rect only
     * in doDraw, so setter changes show at the next draw.
     */
    static class CustomRect{
        private boolean isUpDirection;
        private boolean isSelected;
        private int barNo;
        private int left;
        private int top;
        private int right;
        private int bottom;
        private int barSize;
        private final Paint paint;
        private final android.graphics.Rect rect;
        private Paint paintSelected;
        private Canvas canvas;


        public CustomRect(Paint paint0, int barNo0, boolean isUp0, int left0, int top0, int right0, int bottom0) {
            barNo = barNo0;
            isUpDirection = isUp0;
            isSelected = isSelected;
            left = left0;
            top = top0;
            right = right0;
            bottom = bottom0;
            paint = paint0;
            rect = new Rect(left, top, right, bottom);

            barSize = 0;

        }

        /**
         * Which paint is used depends on isSelected; for unselected bars the outer onDraw also
         * sets paintSelected to the normal paint.
         */
        public void doDraw(Canvas canvas0){
            rect.set(left, top, right, bottom);
            if(isSelected){
                canvas0.drawRect(rect,paintSelected);
            }else{
                canvas0.drawRect(rect,paint);
            }
        }

        public int getBarNo() {
            return barNo;
        }

        public void setBarNo(int barNo) {
            this.barNo = barNo;
        }


        public boolean getIsUpDirection() {
            return isUpDirection;
        }

        public void setIsUpDirection(boolean b) {
            isUpDirection = b;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setIsSelected(boolean b) {
            isSelected = b;
        }


        public int getLeft() {
            return left;
        }

        public void setLeft(int left) {
            this.left = left;
        }

        public int getTop() {
            return top;
        }

        public void setTop(int top) {
            this.top = top;
        }

        public int getRight() {
            return right;
        }

        public void setRight(int right) {
            this.right = right;
        }

        public int getBottom() {
            return bottom;
        }

        public void setBottom(int bottom) {
            this.bottom = bottom;
        }

        public Paint getPaintSelected() {
            return paintSelected;
        }

        public void setPaintSelected(Paint p) {
            paintSelected = p;
        }

        public int getBarSize() {
            return barSize;
        }

        public void setBarSize(int barSize) {
            this.barSize = barSize;
        }

    }

    Context mContext;

    //main rect
    private final Paint paint;
    private final Paint paintSelected;

    //boolean is_first_time
    boolean isFirstTime = true;

    //some default customrect properties
    int widthOfBar = 15;
    int delta = 15;
    int noOfBars = 13;
    int heightOfDefaultBar = 0;
    /**
     * Baseline y recorded by getFirstBar; every height step and the sign of a bar are decided by
     * comparing edges with it.
     */
    int initialTopValue = 0;
    int barLevel = 9;

    private int currentElement = 0;

    List<CustomRect> listOfRect = new ArrayList<CustomRect>();

    public CustomBandView(Context context){
        super(context);
        mContext = context;

        paint = new Paint();
        paint.setColor(Color.parseColor("#56100C"));
        paintSelected = new Paint();
        paintSelected.setColor(Color.parseColor("#E10C20"));
        isFirstTime = true;
    }

    public CustomBandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        paint = new Paint();
        paint.setColor(Color.parseColor("#56100C"));
        paintSelected = new Paint();
        paintSelected.setColor(Color.parseColor("#E10C20"));
        isFirstTime = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas){

        // Deferred to the first draw because getFirstBar reads getHeight(), which is 0 before
        // layout. With width 19, gap 2 and margin 6 the first bar spans x 8 to 27, the second 29
        // to 48 and the 13th 260 to 279.
        if(isFirstTime){
            widthOfBar = 19;
            delta = 2;
            isFirstTime = false;
            CustomRect tempRect = getFirstBar();
            listOfRect.add(tempRect);
            for(int i = 0; i < noOfBars - 1; i++){
                tempRect = getNextBar();
                listOfRect.add(tempRect);
            }
        }

        canvas.drawColor(0x000000);

        for(int i = 0; i < listOfRect.size(); i++){
            CustomRect tempRect = listOfRect.get(i);
            // Flag and paint are reset on every bar each draw so that only currentElement is drawn
            // selected after the selection moves.
            if(i == currentElement){
                tempRect.setIsSelected(true);
                tempRect.setPaintSelected(paintSelected);
            }
            else{
                tempRect.setIsSelected(false);
                tempRect.setPaintSelected(paint);
            }
            tempRect.doDraw(canvas);
        }
    }

    private CustomRect getFirstBar(){
        int margin = 6;

        int left = (delta) + margin;
        int top = getHeight()/2;
        initialTopValue = top;

        int right = left + widthOfBar;
        int bot = top + heightOfDefaultBar;

        CustomRect temp = new CustomRect(paint, 1, true, left, top, right, bot);
        temp.setIsSelected(true);
        temp.setPaintSelected(paintSelected);
        return temp;
    }

    /**
     * Places a bar widthOfBar plus delta right of the last one with the same top and bottom, so
     * bars must be added in order after getFirstBar.
     */
    private CustomRect getNextBar(){
        CustomRect temp = listOfRect.get(listOfRect.size() - 1);
        int left = temp.getLeft() + widthOfBar + delta;
        int top = temp.getTop();
        int bottom = temp.getBottom();
        int right = left + widthOfBar;

        return new CustomRect(paint, 1, true, left, top, right, bottom);
    }

    /**
     * position is stored unchecked; it must be a valid index, since the height methods call
     * listOfRect.get(currentElement).
     */
    public void selectBar(int position){
        currentElement = position;
        invalidate();
    }

    /**
     * Moves the selection by one, clamped to 0..size-1; with 13 bars, going up from 12 stays at
     * 12.
     */
    public void selectBar(boolean up){
        if(up){
            if(currentElement < listOfRect.size()-1)
                currentElement = currentElement + 1;
        }else{
            if(currentElement > 0)
                currentElement = currentElement - 1;
        }
        invalidate();
    }

    /**
     * A bar well above the baseline shrinks by moving its top down barLevel pixels; otherwise the
     * top is pinned to the baseline and the bottom grows downward.
     */
    public void updateHeightDown(){
        CustomRect temp = listOfRect.get(currentElement);

        int animationDeltaFactor = barLevel;

        int topVal = temp.getTop();
        int botVal = temp.getBottom();

        topVal = topVal + animationDeltaFactor;
        botVal = botVal + animationDeltaFactor;

        if(topVal <= initialTopValue){
            // Undoes the 4-pixel offset that updateHeightUp adds when a bar leaves the baseline.
            // With baseline B and barLevel 9, one step up puts top at B-13; one step down gives
            // B-4, which is moved back to B, leaving a flat bar with barSize 0.
            topVal = topVal + ((topVal == initialTopValue - 4)?4:0);
            temp.setTop(topVal);
            temp.setBarSize(temp.getBarSize() - 1);
        }
        else{
            temp.setTop(initialTopValue);
            temp.setBottom(botVal);
            temp.setBarSize(temp.getBarSize() + 1);
        }

        invalidate();
    }

    public int getCurrentElementHeight(){
        CustomRect rect = listOfRect.get(currentElement);
        return rect.getBarSize();
    }

    public void updateHeightUp(){

        CustomRect temp = listOfRect.get(currentElement);

        int animationDeltaFactor = barLevel;

        int topVal = temp.getTop();
        int botVal = temp.getBottom();


        // The extra 4 pixels apply only when the top sits on the baseline, so the first upward
        // step is barLevel+4 pixels; topVal is used only in the else branch.
        topVal =  topVal + ((topVal == initialTopValue)? -4:0);

        animationDeltaFactor = barLevel;
        // While the bottom lies more than barLevel-2 pixels below the baseline, a step up shrinks
        // the bottom; e.g. bottom B+9 with barLevel 9 gives B+2 > B and returns to B, whereas a
        // flat bar fails the test and grows its top.
        if(((botVal - animationDeltaFactor) + 2) > initialTopValue){
            temp.setBottom(botVal - animationDeltaFactor);
            temp.setBarSize(temp.getBarSize() - 1);
        }
        else{
            temp.setTop(topVal - animationDeltaFactor);
            temp.setBarSize(temp.getBarSize() + 1);
        }

        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();

        h = convertPxPtoDp((float)h);
    }

    private int convertDIPtoPX(int dp){
        return  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }

    private int convertPxPtoDp(float px){
        return  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, px, mContext.getResources().getDisplayMetrics());
    }

    /**
     * Entry i sets bar i, so the list must not be longer than listOfRect. Each value moves an edge
     * from where it is now and sets barSize absolutely; e.g. -3 moves the bottom down 27 pixels
     * with barLevel 9, and 2 moves the top up 18.
     */
    public void updateAllBarsHeight(ArrayList<Integer> array){
        for(int i=0; i<array.size(); i++){
            CustomRect temp = listOfRect.get(i);
            int currentPosition = array.get(i);
            if(currentPosition<0) //move down
            {
                int topVal = temp.getBottom();
                currentPosition = Math.abs(currentPosition);
                temp.setBarSize(currentPosition);
                temp.setBottom(topVal + (barLevel * currentPosition));
            }
            else //move Up
            {
                int topVal = temp.getTop();
                temp.setBarSize(Math.abs(currentPosition));
                temp.setTop(topVal - (barLevel * currentPosition));
            }
        }

        invalidate();
    }

    /**
     * Each bar is reported as a signed step count, negative when its bottom is more than 2 pixels
     * below the baseline; a flat bar given -3 by updateAllBarsHeight reads back as -3.
     */
    public ArrayList<Integer> getBarSize(){

        ArrayList<Integer> list = new ArrayList<Integer>();

        for(int i=0; i<listOfRect.size(); i++){
            CustomRect currentRect = listOfRect.get(i);
            //case below
            if(initialTopValue+2 < currentRect.getBottom())
            {
                list.add(-currentRect.getBarSize());
            }
            //case above
            else
            {
                list.add(currentRect.getBarSize());
            }
        }
        return list;
    }

    public int getBarActualSize(){
        CustomRect currentRect = listOfRect.get(currentElement);
        //case below
        if(initialTopValue+2 < currentRect.getBottom())
        {
            return -currentRect.getBarSize();
        }
        //case above
        else
        {
            return currentRect.getBarSize();
        }
    }
}
