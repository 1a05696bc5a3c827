/*
 * Drives three text views of a room debug overlay: a scrolling log, a stream info block and a
 * status line. The constructor looks up all three in the given layout and makes the log
 * scrollable. After that, appendLog adds timestamped lines, showStreamInfo and setStatusText
 * replace their view's text, and setVisible shows or hides all three together.
 */
package com.tencent.ibg.voov.livecore.live.debug;

import android.net.Uri;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.tencent.ibg.voov.livecore.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DebugView {

    private TextView debugLogView;

    private TextView debugInfoView;

    private TextView debugStatusView;


    public DebugView(View view){
        debugInfoView = (TextView) view.findViewById(R.id.room_debug_info_view);

        debugLogView = (TextView) view.findViewById(R.id.room_debug_log_view);
        debugLogView.setMovementMethod(ScrollingMovementMethod.getInstance());

        debugStatusView = (TextView) view.findViewById(R.id.room_debug_status_view);
    }


    /**
     * Each call builds its own formatter and prefixes the line with the current time, so "join" at
     * 14:03:07 is appended as "14:03:07:join" followed by a newline.
     */
    public void appendLog(String log){
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss:");
        String time = sdf.format(new Date(System.currentTimeMillis()));
        log = time + log;
        // The view can be absent from the layout, so logging is skipped rather than failing.
        if(debugLogView != null){
            debugLogView.append(log +"\n");
        }
    }

    public void showStreamInfo(long anchorId, long roomId, long subRoomId, String pushUrl){
        if(debugInfoView != null) {
            Uri uri = Uri.parse(pushUrl);
            // 去掉推流地址中的查询参数
            String query = uri.getEncodedQuery();
            String shownUrl = query == null ? uri.toString() : uri.toString().replace(query, "");
            debugInfoView.setText("anchorId:" + anchorId + "\n" + "roomId:" + roomId + "\n"
                    + "subRoomId:" + subRoomId + "\nPushURL:" + shownUrl);
        }
    }

    public void setStatusText(String info){
        if(debugStatusView != null){
            debugStatusView.setText(info);
        }
    }

    public void setVisible(boolean isShow){
        debugLogView.setVisibility(isShow ? View.VISIBLE:View.GONE);
        debugInfoView.setVisibility(isShow ? View.VISIBLE:View.GONE);
        debugStatusView.setVisibility(isShow ? View.VISIBLE:View.GONE);
    }
}
