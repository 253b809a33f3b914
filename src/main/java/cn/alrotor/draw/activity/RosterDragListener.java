/*
 * Drag callbacks for the roster list: on start, a 300 ms colour animation runs from white to a
 * grey through DragStartUpdateListener; on end, the reverse animation runs with
 * DragColorUpdateListener and DragAnimatorListener attached, or, below API 21, the order is saved
 * straight away. Moves are only logged.
 */
package cn.alrotor.draw.activity;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemDragListener;

class RosterDragListener implements OnItemDragListener {

    final RosterListActivity activity;
    RosterDragListener(RosterListActivity activity){
        this.activity = activity;
    }
    @Override
    public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
        Log.d("RosterListActivity", "drag start");
        BaseViewHolder holder = ((BaseViewHolder) viewHolder);
        int startColor = Color.parseColor("#FFD9D9D9");
        int endColor = Color.WHITE;
        // ValueAnimator.ofArgb needs API 21
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Runs from endColor to startColor, so the row turns from white to grey as the drag
            // begins.
            ValueAnimator va = ValueAnimator.ofArgb(endColor, startColor);
            va.addUpdateListener(new DragStartUpdateListener(this,holder));
            va.setDuration(300);
            va.start();
        }
    }

    @Override
    public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
        Log.d("RosterListActivity", "move from: " + source.getAdapterPosition() + " to: " + target.getAdapterPosition());
    }

    @Override
    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
        Log.d("RosterListActivity", "drag end");
        BaseViewHolder holder = ((BaseViewHolder) viewHolder);
        int startColor = Color.parseColor("#FFD9D9D9");
        int endColor = Color.WHITE;
        // low API levels don't support the color animation
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ValueAnimator va = ValueAnimator.ofArgb(startColor, endColor);
            va.addUpdateListener(new DragColorUpdateListener(this,holder));
            // The update and lifecycle listeners both receive this listener and the holder, which
            // gives them access to the activity.
            va.addListener(new DragAnimatorListener(this,va,holder));
            va.setDuration(300);
            va.start();
        } else {
            // This path has no animator, so there is no end callback to wait for, and the new
            // order is saved here directly.
            this.activity.saveRosterOrder();
        }

    }
}
