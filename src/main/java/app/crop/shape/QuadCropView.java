/*
 * Draws a four-corner crop frame over a translucent mask and lets the user reshape it by touch.
 * onSizeChanged must run before any drawing or touch: it sizes the mask bitmap, builds the paints
 * and places the corners as a centered square. onTouchEvent uses hitTestHandle to find a corner or
 * edge-midpoint handle, then moves one corner, one edge or the whole quad, measuring offsets from
 * corner copies taken at ACTION_DOWN. onDraw cuts the quad out of the mask and paints the handles.
 * On release, getPoints sorts the corners by quadrant and isValidQuad picks the handle color.
 */
package app.crop.shape;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.ft.ads.R;

import app.files.Logger;
import app.ui.toast.DensityUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuadCropView extends View implements ShapeBounds {

    /**
     * Handle picked at ACTION_DOWN; MODE_NONE means a touch that hit no handle, which drags the
     * whole quad.
     */
    @DragModeDef
    public int dragMode = 0;
    public static final int MODE_OUT_OF_BOUNDS = -1024;
    public static final int MODE_NONE = 0;
    public static final int MODE_TOP_LEFT = 1;
    public static final int MODE_TOP_RIGHT = 2;
    public static final int MODE_BOTTOM_RIGHT = 3;
    public static final int MODE_BOTTOM_LEFT = 4;
    public static final int MODE_LEFT_EDGE = 5;
    public static final int MODE_TOP_EDGE = 6;
    public static final int MODE_RIGHT_EDGE = 7;
    public static final int MODE_BOTTOM_EDGE = 8;
    public static final int MODE_SPARE_90 = 90;
    public static final int MODE_SPARE_91 = 91;
    public static final int MODE_MOVE_ALL = 92;
    private Bitmap maskBitmap;
    private Canvas maskCanvas;
    private Paint clearPaint, linePaint, strokePaint; // 设置画笔
    private final Path path = new Path();
    /**
     * Latest touch position; for corner and edge drags it is clamped to the view before use.
     */
    private float touchX, touchY;  // 保存触摸点的坐标
    /**
     * Replaced in onSizeChanged by a tenth of the shorter view side.
     */
    private float touchRadius = 10f; // 设置触摸半径
    /**
     * Filled in onSizeChanged; handleSize sets the minimum gap between opposite corners during a
     * resize, which is 2 * handleSize.
     */
    private int viewWidth, viewHeight, handleSize, strokeWidth; // 设置视图宽度、高度、裁剪控件大小和线宽

    /**
     * The four corners are live objects: drags mutate them in place, and setPoints may replace
     * them with the caller's instances.
     */
    private PointF topLeft ; // 设置视图左上角的点
    private PointF topRight ; // 设置视图右上角的点
    private PointF bottomLeft ; // 设置视图左下角的点
    private PointF bottomRight ; // 设置视图右下角的点


    private float downX, downY; // 按下时触摸点的坐标
    /**
     * Copies of the corners taken at ACTION_DOWN, so moves add the total offset since the press
     * instead of piling up per-event deltas.
     */
    private PointF downTopLeft, downTopRight, downBottomLeft, downBottomRight;

    /**
     * Source-only marker with no members; it tags dragMode.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DragModeDef {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface CropModeDef {
    }


    @Override
    public View getRectView() {
        return this;
    }

    /**
     * Corners are tested before edge midpoints, so where two hit circles overlap, the corner wins;
     * an edge handle sits at the midpoint of its two corners.
     */
    private int hitTestHandle() {
        // 检测[x, y]是否在给定范围内
        if (isWithinRadius(touchX, touchY, topLeft.x, topLeft.y)) {
            return MODE_TOP_LEFT;
        } else if (isWithinRadius(touchX, touchY, bottomLeft.x, bottomLeft.y)) {
            return MODE_BOTTOM_LEFT;
        } else if (isWithinRadius(touchX, touchY, topRight.x, topRight.y)) {
            return MODE_TOP_RIGHT;
        } else if (isWithinRadius(touchX, touchY, bottomRight.x, bottomRight.y)) {
            return MODE_BOTTOM_RIGHT;
        } else if (isWithinRadius(touchX, touchY, (bottomLeft.x + topLeft.x)/2, (bottomLeft.y + topLeft.y)/2)) {
            return MODE_LEFT_EDGE;
        } else if (isWithinRadius(touchX, touchY, (topRight.x + topLeft.x)/2, (topRight.y + topLeft.y)/2)) {
            return MODE_TOP_EDGE;
        } else if (isWithinRadius(touchX, touchY, (bottomRight.x + topRight.x)/2, (bottomRight.y + topRight.y)/2)) {
            return MODE_RIGHT_EDGE;
        } else if (isWithinRadius(touchX, touchY, (bottomRight.x + bottomLeft.x)/2, (bottomRight.y + bottomLeft.y)/2)) {
            return MODE_BOTTOM_EDGE;
        } else {
            return MODE_NONE;
        }
    }

    // 判断是否越界
    private boolean isOutOfBounds(float x, float y) {
        // Half-open range: x == viewWidth or y == viewHeight already counts as outside.
        return x < 0 || x >= viewWidth || y < 0 || y >= viewHeight;
    }

    // 判断大小不能超过边界
    private float clampToSize(float value, float maxSize) {
        // Closed range [0, maxSize], so a touch exactly on the far edge is kept.
        return value < 0 ? 0 : Math.min(value, maxSize);
    }

    /**
     * Returns only MODE_OUT_OF_BOUNDS or MODE_MOVE_ALL; it ignores where the touch is.
     */
    public int getDragMode() {
        if (isShapeOutOfBounds()) {
            return MODE_OUT_OF_BOUNDS;
        }
        return MODE_MOVE_ALL;
    }



    /**
     * Splits the points around their mean. In screen coordinates, where y grows downward, key 0 is
     * top-left, 1 top-right, 2 bottom-left and 3 bottom-right. A point sharing the mean's x or y
     * gets key -1. Points with the same key overwrite each other, so the map can hold fewer than
     * four entries. Example: corners (0,0), (10,0), (0,10) and (100,10) give a mean of (27.5, 5).
     * Then (10,0) also lands in key 0 and replaces (0,0), leaving three entries.
     */
    public Map<Integer, PointF> sortByQuadrant(List<PointF> list) {
        PointF centroid = new PointF();
        int size = list.size();
        for (PointF p : list) {
            // Dividing each term by size builds the mean in one pass; an empty list skips the
            // loop, leaves the centroid at (0,0) and returns an empty map.
            centroid.x += p.x / size;
            centroid.y += p.y / size;
        }
        Map<Integer, PointF> quadrantMap = new HashMap<>();
        for (PointF p : list) {
            int quadrant;
            if (p.x < centroid.x && p.y < centroid.y) {
                quadrant = 0;
            } else if (p.x > centroid.x && p.y < centroid.y) {
                quadrant = 1;
            } else if (p.x < centroid.x && p.y > centroid.y) {
                quadrant = 2;
            } else if (p.x > centroid.x && p.y > centroid.y) {
                quadrant = 3;
            } else {
                quadrant = -1;
            }
            quadrantMap.put(quadrant, p);
        }
        return quadrantMap;
    }

    /**
     * Only counts entries, so it rejects exactly the cases where sortByQuadrant merged points or
     * filed one under -1.
     */
    public boolean isValidQuad(Map<Integer, PointF> points) {
        if (points.size() != 4) {
            return false;
        }
        return true;
    }

    /**
     * 判断点是否在范围内
     */
    public boolean isWithinRadius(float x1, float y1, float x2, float y2) {
        float dx = Math.abs(x1 - x2);
        float dy = Math.abs(y1 - y2);
        // Raising to the power 0.5 is a square root, so this is the Euclidean distance; the
        // boundary distance counts as a hit.
        double distance = Math.pow(dx * dx + dy * dy, 0.5);
        return distance <= touchRadius;
    }

    @Override
    public RectF getCurrentRect() {
        return new RectF();
    }

    @Override
    public float getMWidth() {
        return viewWidth;
    }

    @Override
    public float getMHeight() {
        return viewHeight;
    }

    /**
     * Passes copies, so sorting never aliases the live corners; the list order does not matter
     * because keys come from positions.
     */
    public Map<Integer, PointF> getPoints() {
        List<PointF> list = new ArrayList<>();
        list.add(new PointF(topLeft.x, topLeft.y));
        list.add(new PointF(topRight.x, topRight.y));
        list.add(new PointF(bottomLeft.x, bottomLeft.y));
        list.add(new PointF(bottomRight.x, bottomRight.y));
        return sortByQuadrant(list);
    }

    /**
     * Checks only topLeft.x, topRight.x, topLeft.y and bottomLeft.y; the right and bottom ends are
     * allowed to sit exactly on viewWidth or viewHeight.
     */
    public boolean isShapeOutOfBounds() {
        if (topLeft.x < 0 ||
                topRight.x > viewWidth ||
                topLeft.y < 0 ||
                bottomLeft.y > viewHeight) {
            return true;
        }
        return false;
    }

    public QuadCropView(Context context) {
        this(context, null);
    }

    public QuadCropView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public QuadCropView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Needs maskBitmap, maskCanvas and the paints from onSizeChanged, and all four corners
        // non-null.
        super.onDraw(canvas);

        // 重置 mask
        maskBitmap.eraseColor(0);
        maskCanvas.drawColor(Color.parseColor("#80000000"));
        path.reset();
        path.moveTo(topLeft.x, topLeft.y);
        path.lineTo(topRight.x, topRight.y);
        path.lineTo(bottomRight.x, bottomRight.y);
        path.lineTo(bottomLeft.x, bottomLeft.y);
        // The CLEAR transfer mode makes the filled path punch a transparent hole in the overlay;
        // the fill closes the path from bottomLeft back to topLeft.
        maskCanvas.drawPath(path, clearPaint);
        canvas.drawBitmap(maskBitmap, 0, 0, null);
        strokePaint.setStrokeWidth(3L);


        // 绘制操作点
        canvas.drawCircle(topLeft.x, topLeft.y, 15, strokePaint);
        canvas.drawCircle(topRight.x, topRight.y, 15, strokePaint);
        canvas.drawCircle(bottomLeft.x, bottomLeft.y, 15, strokePaint);
        canvas.drawCircle(bottomRight.x, bottomRight.y, 15, strokePaint);

        canvas.drawCircle((bottomLeft.x + topLeft.x)/2, (bottomLeft.y + topLeft.y)/2, 15, strokePaint);
        canvas.drawCircle((topRight.x + topLeft.x)/2, (topRight.y + topLeft.y)/2, 15, strokePaint);
        canvas.drawCircle((bottomRight.x + topRight.x)/2, (bottomRight.y + topRight.y)/2, 15, strokePaint);
        canvas.drawCircle((bottomRight.x + bottomLeft.x)/2, (bottomRight.y + bottomLeft.y)/2, 15, strokePaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Example: 1080 x 1920 gives touchRadius 108 and handleSize 72, so opposite corners must
        // stay more than 144 pixels apart.
        touchRadius = Math.min(viewWidth, viewHeight) / 10f;
        handleSize = Math.min(viewWidth, viewHeight) / 15;
        strokeWidth = DensityUtils.dp2px(5);

        // The mask matches the view size and is recreated on every size change, which also resets
        // the corners below.
        maskBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        maskCanvas = new Canvas(maskBitmap);

        // 抠图的笔
        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setColor(0);
        clearPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setStyle(Paint.Style.FILL);

        // 边框画笔
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setStyle(Paint.Style.FILL);

        // 操作点画笔
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(3L);

        // 计算初始裁剪区域
        RectF rectF = new RectF();

        // Portrait or square view. Example: width 1080 on a 1080-wide screen is more than
        // four-fifths of the screen. That gives size 720 and a square from (180, 600) to (900,
        // 1320) in a 1920-tall view.
        if (Math.min(viewWidth, viewHeight) == viewWidth) {
            if (viewWidth > DensityUtils.getScreenWidth(getContext()) * 4 / 5) {
                int size = viewWidth * 2 / 3;
                rectF.set(viewWidth / 6f, (viewHeight - size) / 2f, viewWidth / 6f + size, (viewHeight - size) / 2f + size);
            } else {
                int size = Math.min(viewWidth, viewHeight);
                rectF.set(0f, (viewHeight - size) / 2f, size, (viewHeight - size) / 2f + size);
            }
        } else{
            // Landscape view: the square is two-thirds of the height, centered on both axes.
            if (Math.min(viewWidth,viewHeight) > viewHeight*2/3){
                int size =Math.min(viewWidth,viewHeight)*2/3;
                rectF.set((viewWidth-size)/2f, (viewHeight-size)/2f, (viewWidth-size)/2f+size, (viewHeight-size)/2f+size);
            } else{
                int size =Math.min(viewWidth, viewHeight);
                rectF.set((viewWidth-size)/2f, 0f, (viewWidth-size)/2f +size, size);
            }
        }

        topLeft = new PointF(rectF.left, rectF.top);
        topRight = new PointF(rectF.right, rectF.top);
        bottomLeft = new PointF(rectF.left, rectF.bottom);
        bottomRight = new PointF(rectF.right, rectF.bottom);

        topLeft = new PointF(rectF.left, rectF.top);
        topRight = new PointF(rectF.right, rectF.top);
        bottomLeft = new PointF(rectF.left, rectF.bottom);
        bottomRight = new PointF(rectF.right, rectF.bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Recorded for every action; corner drags use it directly as the new corner position.
        touchX = event.getX(); touchY = event.getY();
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // Snapshots are copies, because the live corners change during the gesture.
                downTopLeft = new PointF(topLeft.x, topLeft.y);
                downTopRight = new PointF(topRight.x, topRight.y);
                downBottomLeft = new PointF(bottomLeft.x, bottomLeft.y);
                downBottomRight = new PointF(bottomRight.x, bottomRight.y);

                downX = event.getX(); downY = event.getY();
                dragMode = hitTestHandle();
                //不在选项区 且最后也不在裁剪区，弃掉该事件
                if (dragMode == MODE_NONE && getDragMode() == MODE_OUT_OF_BOUNDS) return false;
                // ACTION_DOWN still runs the move logic below with a zero offset, leaving the
                // corners unchanged.
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                Logger.log("isValidShape = "+ isValidQuad(getPoints()));

                // Handle color uses the b1 resource when all four quadrants are filled and red
                // otherwise, shown after the postInvalidate redraw.
                int color = isValidQuad(getPoints()) ? getResources().getColor(R.color.b1) : getResources().getColor(com.ft.scanner.R.color.red);
                strokePaint.setColor(color);

                postInvalidate();
                return true;
            default:
                return true;
        }

        if (dragMode == MODE_NONE) {
            //在裁剪区域里拉动,实现拖拽功能
            int currentMode = getDragMode();
            // Offset since ACTION_DOWN, not since the previous move event.
            float disX = touchX - downX; float disY = touchY - downY;
            if (currentMode == MODE_OUT_OF_BOUNDS) return false; //拖动超出了裁剪边界。用户相信不能在操作丢弃该事件了

            if (currentMode == MODE_MOVE_ALL) {
                // If any translated corner would leave the view, the event is dropped; the quad
                // stays where the last accepted move left it.
                if (isOutOfBounds(downTopLeft.x+disX, downTopLeft.y+disY)) return false;
                if (isOutOfBounds(downTopRight.x+disX, downTopRight.y+disY)) return false;
                if (isOutOfBounds(downBottomLeft.x+disX, downBottomLeft.y+disY)) return false;
                if (isOutOfBounds(downBottomRight.x+disX, downBottomRight.y+disY)) return false;

                topLeft.x = downTopLeft.x + disX; topLeft.y = downTopLeft.y + disY;
                bottomLeft.x = downBottomLeft.x + disX; bottomLeft.y = downBottomLeft.y + disY;
                topRight.x = downTopRight.x + disX; topRight.y = downTopRight.y + disY;
                bottomRight.x = downBottomRight.x + disX; bottomRight.y = downBottomRight.y + disY;

            }

        } else {
            // 动态改变frame区的宽度
            touchX = clampToSize(touchX, viewWidth);
            touchY = clampToSize(touchY, viewHeight);
            float disX = touchX - downX; float disY = touchY - downY;

            switch (dragMode) {
                case MODE_TOP_LEFT:
                    // Each corner is checked against one horizontal and one vertical neighbor.
                    // Example: with topRight.x = 900 and handleSize 72, topLeft.x must stay below
                    // 756.
                    if (touchX + 2*handleSize >= topRight.x) break;
                    if (touchY + 2*handleSize >= bottomLeft.y) break;
                    topLeft.x = touchX; topLeft.y = touchY;
                    break;

                case MODE_TOP_RIGHT:
                    if (touchX - 2*handleSize <= topLeft.x) break;
                    if (touchY + 2*handleSize >= bottomRight.y) break;
                    topRight.x = touchX; topRight.y = touchY;
                    break;

                case MODE_BOTTOM_RIGHT:
                    if (touchX - 2*handleSize <= bottomLeft.x) break;
                    if (touchY - 2*handleSize <= topRight.y) break;
                    bottomRight.x = touchX; bottomRight.y = touchY;
                    break;

                case MODE_BOTTOM_LEFT:
                    if (touchX + 2*handleSize >= bottomRight.x) break;
                    if (touchY - 2*handleSize <= topLeft.y) break;
                    bottomLeft.x = touchX; bottomLeft.y = touchY;
                    break;

                case MODE_LEFT_EDGE:
                    // Edge drags move both corners of that edge along one axis by the same offset,
                    // keeping any slant the edge already has; they are compared with the opposite
                    // edge's snapshot corners.
                    if (downTopLeft.x + disX + 2*handleSize >= downTopRight.x) break;
                    if (downBottomLeft.x + disX + 2*handleSize >= downBottomRight.x) break;
                    if (downTopLeft.x + disX < 0 || downBottomLeft.x + disX < 0) break;
                    topLeft.x = downTopLeft.x + disX; bottomLeft.x = downBottomLeft.x + disX;
                    break;

                case MODE_RIGHT_EDGE:
                    if (downTopRight.x + disX - 2*handleSize <= downTopLeft.x) break;
                    if (downBottomRight.x + disX - 2*handleSize <= downBottomLeft.x) break;
                    // The moved right edge must stay strictly inside the view width.
                    if (downBottomRight.x + disX >= viewWidth) break;
                    if (downBottomRight.y + disY >= viewHeight) break;
                    if (downTopRight.x + disX >= viewWidth) break;
                    if (downTopRight.y + disY >= viewHeight) break;
                    topRight.x = downTopRight.x + disX; bottomRight.x = downBottomRight.x + disX;
                    break;

                case MODE_BOTTOM_EDGE:
                    if (downBottomLeft.y + disY - 2*handleSize <= downTopLeft.y) break;
                    if (downBottomRight.y + disY - 2*handleSize <= downTopRight.y) break;
                    // Both bottom corners must stay strictly above viewHeight after the shift.
                    if (downBottomLeft.y + disY >= viewHeight || downBottomRight.y + disY >= viewHeight) break;
                    bottomLeft.y = downBottomLeft.y + disY; bottomRight.y = downBottomRight.y + disY;
                    break;

                case MODE_TOP_EDGE:
                    if (downTopLeft.y + disY + 2*handleSize >= downBottomLeft.y) break;
                    if (downTopRight.y + disY + 2*handleSize >= downBottomRight.y) break;
                    // The moved top edge may not go above y = 0.
                    if (downTopLeft.y + disY < 0 || downTopRight.y + disY < 0) break;
                    topLeft.y = downTopLeft.y + disY; topRight.y = downTopRight.y + disY;
                    break;

                default:
            }
        }
        postInvalidate();
        return true;
    }

    /**
     * Expects keys 0 to 3 as produced by sortByQuadrant. The map's PointF objects become the live
     * corners, so later drags change them in place. A missing key leaves a null corner, which
     * onDraw and hitTestHandle would dereference.
     */
    public void setPoints(Map<Integer, PointF> pointsMap) {
        this.topLeft = pointsMap.get(0);
        this.topRight = pointsMap.get(1);
        this.bottomLeft = pointsMap.get(2);
        this.bottomRight = pointsMap.get(3);
        invalidate();
    }
}
