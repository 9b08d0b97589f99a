/*
 * Shows a small dialog holding a horizontal row of text actions, placed above an anchor view and
 * centered on it. ShowDialog creates and shows it. onCreate inflates the layout and runs initView,
 * which adds one TextView per item with white dividers between them and adds up their measured
 * widths in contentWidth. initConfigs then uses that width to position the window, so it must run
 * after initView. Each text's click is handed to ChatPopItemClickListener along with the dialog
 * and its item.
 */
package com.selmetix.lib.pui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmetix.lib.pui.R;

import app.helper.ActivityHelper;

import ui.listener.ChatPopItemClickListener;

import java.util.List;

public class ChatPopViewDialog extends Dialog {
    public View underView;
    public boolean isRightView;
    public List<ChatPopViewDialogItem> itemList;
    public int contentWidth = 0;
    public ViewGroup rootView;
    public LinearLayout itemContainer;
    public Context context;

    /**
     * Private, so instances come only from ShowDialog.
     */
    private ChatPopViewDialog(Context context,
                              View underView,
                              List<ChatPopViewDialogItem> itemList,
                              boolean isRightView) {
        super(context, R.style.MyDialogStyle);
        this.underView = underView;
        this.isRightView = isRightView;
        this.itemList = itemList;
        this.context = context;
    }

    /**
     * Returns nothing, so the caller holds no reference to dismiss the dialog.
     */
    public static void ShowDialog(Context context,
                                  View underView,
                                  List<ChatPopViewDialogItem> itemList,
                                  boolean isRightView){
        ChatPopViewDialog dialog = new ChatPopViewDialog(context,underView,itemList,isRightView);
        dialog.show();
    }
    private void initConfigs() {
        setCanceledOnTouchOutside(true);
        // Outside-touch cancel is set before this check, so it applies even when there is no
        // window to position.
        if(getWindow() == null){
            return;
        }
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        //获取view的位置
        int[] location = new int[2];
        underView.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标


        //通过setGravity来设置dialog的位置
        getWindow().setGravity(Gravity.START | Gravity.TOP);

        //设置弹出的y
        layoutParams.y = location[1] - ActivityHelper.dp2px(56);
        //在锚点view上方水平居中
        layoutParams.x = location[0] + underView.getWidth()/2 - contentWidth/2;
        getWindow().setAttributes(layoutParams);


        // 弹窗不获取输入法焦点
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

    }

    private void initView() {
        rootView  = findViewById(R.id.bg_dialog_chat_pop_text_root);
        itemContainer = findViewById(R.id.bg_dialog_chat_pop_text_holder);
        LinearLayout.LayoutParams layoutParams;
        for (int i = 0; i < itemList.size(); i++) {
            // Dividers go before every item except the first, so three items get two dividers.
            // Divider widths are not added to contentWidth.
            if (i != 0){
                View lineView = new View(context);
                lineView.setBackgroundResource(R.color.white);

                ViewGroup.LayoutParams lineParam = new ViewGroup.LayoutParams(ActivityHelper.dp2px(1), ActivityHelper.dp2px(30));
                itemContainer.addView(lineView,lineParam);
            }
            ChatPopViewDialogItem chatPopViewDialogItem = itemList.get(i);
            TextView textView = new TextView(context);
            textView.setTextColor(Color.WHITE);
            textView.setText(chatPopViewDialogItem.itemName);
            textView.setOnClickListener(new ChatPopItemClickListener(this,chatPopViewDialogItem));
            textView.setGravity(Gravity.CENTER);
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT);
            textView.setPadding(ActivityHelper.dp2px(5),0,ActivityHelper.dp2px(5),0);
            textView.setLayoutParams(layoutParams);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
            itemContainer.addView(textView);
            //whatchout 先测量再获取 测量宽度
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            textView.measure(w, h);
            int measuredWidth = textView.getMeasuredWidth();
            // Each item adds its width plus 5 dp. If dp2px(5) is 10, items of 60 and 80 px give 60
            // + 10 + 80 + 10 = 160, and the root becomes 160 plus 8 dp wide.
            contentWidth = contentWidth + measuredWidth + ActivityHelper.dp2px(5);
        }
        //排版宽度
        ViewGroup.LayoutParams layoutParams1 = rootView.getLayoutParams();
        layoutParams1.height = ActivityHelper.dp2px(32);
        layoutParams1.width = contentWidth + ActivityHelper.dp2px(8);
        rootView.setLayoutParams(layoutParams1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views, and initView must finish
        // before initConfigs reads contentWidth.
        setContentView(R.layout.chat_pop_view_dialog);
        initView();
        initConfigs();
    }

    /**
     * Holds the label shown in the row and a listener, both passed to ChatPopItemClickListener
     * through the item.
     */
    public static class ChatPopViewDialogItem{
        public String itemName;
        public View.OnClickListener onClickListener;

        public ChatPopViewDialogItem(String itemName, View.OnClickListener onClickListener) {
            this.itemName = itemName;
            this.onClickListener = onClickListener;
        }


    }

}
