/*
 * Inflates a header layout with an order toggle, an episode-number jump box and a page-select
 * control, and turns taps on them into calls on an OnViewClickListener. Taps arrive in
 * onViewClicked, which switches on the clicked view's id. The number control is a two-state
 * toggle: its label decides whether a tap opens the input box or submits the typed number.
 * setSelectNumMode chooses whether the number control or the page control is shown, and
 * resetSelectNum closes an open input box without telling the listener. Apart from opening the
 * input box, taps do nothing until a listener is set.
 */
package ting.shu.reader.widget.StickyHeaderListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ting.shu.reader.R;

public class DetailPagerView extends RelativeLayout {
    /**
     * Stays null until setOnViewClickListener is called, and every callback below checks it first.
     */
    public OnViewClickListener viewClickListener;

    @BindView(R.id.tvTag)
    public TextView tvTag;
    @BindView(R.id.tvOrder)
    public TextView tvOrder;
    @BindView(R.id.llytOrder)
    public LinearLayout llytOrder;
    @BindView(R.id.ivSelectNum)
    public ImageView ivSelectNum;
    @BindView(R.id.tvSelectNum)
    public TextView tvSelectNum;
    @BindView(R.id.llytSelectNum)
    public LinearLayout llytSelectNum;
    @BindView(R.id.llytSelectPages)
    public LinearLayout llytSelectPages;
    @BindView(R.id.etSelectNum)
    public EditText etSelectNum;
    @BindView(R.id.llytContent2)
    public RelativeLayout llytContent2;


    public DetailPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the root attaches the inflated children directly to this view, so the
        // bind call can find every bound id inside it.
        View inflate = LayoutInflater.from(context).inflate(R.layout.common_empty_view2, this);
        ButterKnife.bind(this, inflate);
    }

    @OnClick({R.id.llytSelectPages, R.id.llytSelectNum, R.id.llytOrder})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llytOrder:
                if (viewClickListener != null) {
                    viewClickListener.onPagesOrder();
                    // The label flips only after the listener has been told, and only if a
                    // listener exists. For example, with "倒序" showing, a tap calls onPagesOrder
                    // and then shows "正序".
                    if (tvOrder.getText().toString().equals("倒序")) {
                        tvOrder.setText("正序");
                    } else {
                        tvOrder.setText("倒序");
                    }
                }
                break;
            case R.id.llytSelectNum:
                // The label text holds the mode. "选集" means the box is hidden, so this tap opens
                // it and relabels the control "跳转". Any other text means the box is open and this
                // tap submits.
                if (tvSelectNum.getText().equals("选集")) {
                    etSelectNum.setVisibility(VISIBLE);
                    etSelectNum.requestFocus();
                    tvSelectNum.setText("跳转");
                    ivSelectNum.setImageResource(R.drawable.ic_search_direction);
                    if (viewClickListener != null) {
                        viewClickListener.showKeyBoard();
                    }
                } else {
                    if (viewClickListener != null) {
                        String inputNum = etSelectNum.getText().toString();
                        // Empty or non-numeric text makes Integer.valueOf throw, and the catch
                        // skips onSelectNum. So "12" leads to onSelectNum(12), while "" or "a"
                        // calls nothing here.
                        try {
                            int num = Integer.valueOf(inputNum);
                            viewClickListener.onSelectNum(num);
                        } catch (Exception e) {

                        } finally {
                            // Runs whether or not parsing succeeded, so the box always closes, the
                            // label returns to "选集", and onSelectNumDone gets the field after it
                            // has been cleared.
                            etSelectNum.setVisibility(GONE);
                            tvSelectNum.setText("选集");
                            ivSelectNum.setImageResource(R.drawable.ic_search_white);
                            etSelectNum.setText("");
                            viewClickListener.onSelectNumDone(etSelectNum);
                        }

                    }
                }
                break;
            case R.id.llytSelectPages:
                if (viewClickListener != null) {
                    viewClickListener.onSelectPages();
                }
                break;
        }
    }


    /**
     * The two controls exclude each other: true shows the number jump control and hides the page
     * selector, and false does the reverse.
     */
    public void setSelectNumMode(boolean show) {
        llytSelectNum.setVisibility(show ? VISIBLE : GONE);
        llytSelectPages.setVisibility(show ? GONE : VISIBLE);
    }

    public void resetSelectNum() {
        // Acts only while the input box is open, so calling it when the box is closed changes
        // nothing. It restores the same state as a submit, but neither callback is made.
        if (etSelectNum.getVisibility() == VISIBLE) {
            etSelectNum.setVisibility(GONE);
            tvSelectNum.setText("选集");
            ivSelectNum.setImageResource(R.drawable.ic_search_white);
            etSelectNum.setText("");
        }
    }

    public interface OnViewClickListener {
        /**
         * 显示键盘
         */
        void showKeyBoard();

        /**
         * 跳转到输入的集数
         */
        void onSelectNum(int num);

        void onPagesOrder();

        void onSelectPages();

        /**
         * Receives the edit field after it has been hidden and emptied.
         */
        void onSelectNumDone(EditText etSelectNum);
    }

    public void setOnViewClickListener(OnViewClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }
}
