/*
 * Search screen with two tabs, a RadioGroup of two buttons and a two-page ViewPager, plus one
 * search field shared by both. The tabs and pages are kept in step by onCheckedChanged and
 * onPageSelected. The label next to the field either closes the screen or sends the trimmed
 * keyword to the registered text-change listener for the current page (0 or 1). The keyboard's
 * search or Enter action sends it to the send listener instead, picked the same way. Listeners are
 * plain fields set from outside through the public setters and stay null until then.
 */
package com.telteza.app.ui.home.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.telteza.app.R;
import com.telteza.app.ui.BaseActivity;
import com.telteza.app.ui.home.adapter.SearchViewPagerAdapter;

public class SearchActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    public static final String EDIT_CONTENT = "EditTextContent";
    private ImageView img_delete_tag, img_guanzhu_xian, img_dongtai_xian;
    private EditText edit_sousuo_tag;
    private TextView txt_quxiao_tag;
    private LinearLayout linear_search_tag;
    private RadioGroup radioGroup;
    private RadioButton radioButton0, radioButton1;
    private ViewPager viewPager;
    private SearchViewPagerAdapter adapter;
    private String editContent;

    /**
     * Callbacks for the two pages: the text-change pair is fired from the label click, the send
     * pair from the keyboard action; every call site checks for null first, so an unset listener
     * just drops the keyword.
     */
    private OnTextLeftChangeListener mOnTextLeftChangeListener;
    private OnTextRightChangeListener mOnTextRightChangeListener;
    private OnSendLeftButtonListener mOnSendLeftButtonListener;
    private OnSendRightButtonListener mOnSendRightButtonListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // initView calls initTop first, so edit_sousuo_tag exists before initView reads its text
        // for the adapter.
        initView();
    }

    private void initView() {
        initTop();
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioButton0 = (RadioButton) findViewById(R.id.radioButton0);
        radioButton1 = (RadioButton) findViewById(R.id.radioButton1);
        radioButton0.setText(getString(R.string.zt_biaoqian));
        radioButton1.setText(getString(R.string.zt_user));
        // Bold marks the selected tab; these starting styles match page 0, which the pager shows
        // first, and onCheckedChanged swaps them when the tab changes.
        radioButton0.getPaint().setFakeBoldText(true);
        radioButton1.getPaint().setFakeBoldText(false);
        radioGroup.setOnCheckedChangeListener(this);

        viewPager = (ViewPager) findViewById(R.id.search_viewPager);
        // With only two pages, a limit of one neighbour keeps both fragments alive while
        // switching, so neither page is rebuilt on each swipe.
        viewPager.setOffscreenPageLimit(1);
        // The adapter gets the field's trimmed text as it stands at creation time; later edits
        // reach the pages only through the listeners, not through the adapter.
        adapter = new SearchViewPagerAdapter(getSupportFragmentManager(), this, edit_sousuo_tag.getText().toString().trim());
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);

        img_guanzhu_xian = (ImageView) findViewById(R.id.img_guanzhu_xian);
        img_dongtai_xian = (ImageView) findViewById(R.id.img_dongtai_xian);
    }

    private void initTop() {
        img_delete_tag = (ImageView) findViewById(R.id.img_delete_tag);
        edit_sousuo_tag = (EditText) findViewById(R.id.edit_sousuo_tag);
        // Makes the soft keyboard show a search action, which onEditorAction matches as
        // IME_ACTION_SEARCH.
        edit_sousuo_tag.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        img_delete_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the TextWatcher, so setView hides this icon again and
                // turns the label back into cancel.
                edit_sousuo_tag.setText("");
            }
        });
        editContent = edit_sousuo_tag.getText().toString().trim();

        // All three callbacks call setView. afterTextChanged runs last with the new text, so it
        // decides the final state; for example typing "a" into an empty field first sees ""
        // (cancel) in beforeTextChanged, then "a" (search).
        edit_sousuo_tag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                setView(s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setView(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                setView(s);
            }
        });
        // The field starts unable to take focus, so the keyboard doesn't open on entry; its click
        // listener below enables focus on the first tap.
        edit_sousuo_tag.setFocusable(false);
        edit_sousuo_tag.setFocusableInTouchMode(false);

        txt_quxiao_tag = (TextView) findViewById(R.id.txt_quxiao_tag);
        txt_quxiao_tag.setText(R.string.zt_cancel);
        // The label's text decides its click handler: cancel closes the activity, anything else
        // runs a search on the current page. Because the label was just set to zt_cancel, the
        // first branch is the one taken here, and setView re-decides the handler on every text
        // change.
        if (txt_quxiao_tag.getText().toString().equalsIgnoreCase(getString(R.string.zt_cancel))) {
            txt_quxiao_tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            txt_quxiao_tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tab = viewPager.getCurrentItem();
                    if (tab == 0) {
                        if (mOnTextLeftChangeListener != null && !TextUtils.isEmpty(edit_sousuo_tag.getText().toString().trim())) {
                            mOnTextLeftChangeListener.onLeftSearchTextChange(edit_sousuo_tag.getText().toString().trim(), 0);
                        }
                    } else {
                        if (mOnTextRightChangeListener != null && !TextUtils.isEmpty(edit_sousuo_tag.getText().toString().trim())) {
                            mOnTextRightChangeListener.onRightSearchTextChange(edit_sousuo_tag.getText().toString().trim(), 1);
                        }
                    }
                }
            });
        }
        linear_search_tag = (LinearLayout) findViewById(R.id.linear_search_tag);
        // A tap unlocks focus and switches the label to search even while the field is empty; the
        // new handler still sends nothing until the trimmed text is non-empty.
        edit_sousuo_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_sousuo_tag.setFocusable(true);
                edit_sousuo_tag.setFocusableInTouchMode(true);
                txt_quxiao_tag.setText(R.string.zt_search);
                txt_quxiao_tag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Page 0 goes to the left listener with tab 0, any other page to the right
                        // listener with tab 1.
                        int tab = viewPager.getCurrentItem();
                        if (tab == 0) {
                            if (mOnTextLeftChangeListener != null && !TextUtils.isEmpty(edit_sousuo_tag.getText().toString().trim())) {
                                mOnTextLeftChangeListener.onLeftSearchTextChange(edit_sousuo_tag.getText().toString().trim(), 0);
                            }
                        } else {
                            if (mOnTextRightChangeListener != null && !TextUtils.isEmpty(edit_sousuo_tag.getText().toString().trim())) {
                                mOnTextRightChangeListener.onRightSearchTextChange(edit_sousuo_tag.getText().toString().trim(), 1);
                            }
                        }
                    }
                });
            }
        });

        edit_sousuo_tag.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String searchStr = edit_sousuo_tag.getText().toString().trim();
                // Handles both the IME search action and a hardware Enter key; returning true
                // consumes the event, false lets other actions such as the default IME behaviour
                // go through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // A key press arrives as ACTION_DOWN then ACTION_UP; only the down event
                    // continues, and the up event is swallowed, so one Enter press runs one
                    // search.
                    if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    //先隐藏键盘
                    if (searchStr != null && !"".equals(searchStr)) {
                        InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Hiding uses the field's window token; flag 0 means no extra hide
                        // conditions.
                        inputmanger.hideSoftInputFromWindow(edit_sousuo_tag.getWindowToken(), 0);
                        int tab = viewPager.getCurrentItem();
                        if (tab == 0) {
                            if (mOnSendLeftButtonListener != null && !TextUtils.isEmpty(searchStr)) {
                                mOnSendLeftButtonListener.onSendLeftButton(searchStr, 0);
                            }
                        } else {
                            if (mOnSendRightButtonListener != null && !TextUtils.isEmpty(searchStr)) {
                                mOnSendRightButtonListener.onSendRightButton(searchStr, 1);
                            }
                        }
                    } else {
                        // An empty or all-space entry shows a toast prompt instead of searching;
                        // the event is still consumed below.
                        Toast.makeText(getApplication(), getString(R.string.input_guanjian_zi), Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Sets the delete icon and label from whether s is empty, then replaces the label's click
     * handler to match: empty gives the close action, non-empty gives the search dispatch. The
     * handler is rebuilt on every call, so whichever of the three watcher callbacks runs last
     * wins.
     */
    private void setView(CharSequence s) {
        if (TextUtils.isEmpty(s.toString())) {
            img_delete_tag.setVisibility(View.GONE);
            txt_quxiao_tag.setText(getString(R.string.zt_cancel));
        } else {
            img_delete_tag.setVisibility(View.VISIBLE);
            txt_quxiao_tag.setText(getString(R.string.zt_search));
        }
        if (txt_quxiao_tag.getText().toString().equalsIgnoreCase(getString(R.string.zt_cancel))) {
            txt_quxiao_tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            txt_quxiao_tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tab = viewPager.getCurrentItem();
                    if (tab == 0) {
                        if (mOnTextLeftChangeListener != null && !TextUtils.isEmpty(edit_sousuo_tag.getText().toString().trim())) {
                            mOnTextLeftChangeListener.onLeftSearchTextChange(edit_sousuo_tag.getText().toString().trim(), 0);
                        }
                    } else {
                        if (mOnTextRightChangeListener != null && !TextUtils.isEmpty(edit_sousuo_tag.getText().toString().trim())) {
                            mOnTextRightChangeListener.onRightSearchTextChange(edit_sousuo_tag.getText().toString().trim(), 1);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Both branches follow the same pattern: restyle the tabs, move the pager, reset the field
        // to its locked empty state with that tab's hint, hide the keyboard, and show the
        // indicator line under the chosen tab.
        if (checkedId == R.id.radioButton0) {
            radioButton0.setTextColor(getResources().getColor(R.color.text_light_pin));
            radioButton1.setTextColor(getResources().getColor(R.color.text_light_pin_no));
            radioButton0.getPaint().setFakeBoldText(true);
            radioButton1.getPaint().setFakeBoldText(false);
            // When this came from onPageSelected the pager is already on page 0, so this call
            // keeps page and tab in step without moving.
            viewPager.setCurrentItem(0);
            // The text is cleared before the label is set, so the watcher's setView runs first and
            // installs the close handler; the explicit zt_cancel on the next line matches that
            // state.
            edit_sousuo_tag.setText("");
            txt_quxiao_tag.setText(R.string.zt_cancel);
            edit_sousuo_tag.setHint(R.string.zt_searvh_hint);
            // Re-locks the field like at startup, so the user must tap it again to type on the new
            // tab.
            edit_sousuo_tag.setFocusable(false);
            edit_sousuo_tag.setFocusableInTouchMode(false);
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(edit_sousuo_tag.getWindowToken(), 0);
            img_guanzhu_xian.setVisibility(View.VISIBLE);
            img_dongtai_xian.setVisibility(View.GONE);

            // The field was cleared above, so the keyword checked here is the trimmed text as it
            // stands after that reset.
            int tab = viewPager.getCurrentItem();
            if (tab == 0) {
                if (mOnTextLeftChangeListener != null && !TextUtils.isEmpty(edit_sousuo_tag.getText().toString().trim())) {
                    mOnTextLeftChangeListener.onLeftSearchTextChange(edit_sousuo_tag.getText().toString().trim(), 0);
                }
            } else {
                if (mOnTextRightChangeListener != null && !TextUtils.isEmpty(edit_sousuo_tag.getText().toString().trim())) {
                    mOnTextRightChangeListener.onRightSearchTextChange(edit_sousuo_tag.getText().toString().trim(), 1);
                }
            }
        } else if (checkedId == R.id.radioButton1) {
            radioButton0.setTextColor(getResources().getColor(R.color.text_light_pin_no));
            radioButton1.setTextColor(getResources().getColor(R.color.text_light_pin));
            radioButton0.getPaint().setFakeBoldText(false);
            radioButton1.getPaint().setFakeBoldText(true);
            viewPager.setCurrentItem(1);
            edit_sousuo_tag.setText("");
            txt_quxiao_tag.setText(R.string.zt_cancel);
            edit_sousuo_tag.setHint(R.string.zt_edit_content_1);
            edit_sousuo_tag.setFocusable(false);
            edit_sousuo_tag.setFocusableInTouchMode(false);
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(edit_sousuo_tag.getWindowToken(), 0);
            img_guanzhu_xian.setVisibility(View.GONE);
            img_dongtai_xian.setVisibility(View.VISIBLE);

            int tab = viewPager.getCurrentItem();
            if (tab == 0) {
                if (mOnTextLeftChangeListener != null && !TextUtils.isEmpty(edit_sousuo_tag.getText().toString().trim())) {
                    mOnTextLeftChangeListener.onLeftSearchTextChange(edit_sousuo_tag.getText().toString().trim(), 0);
                }
            } else {
                if (mOnTextRightChangeListener != null && !TextUtils.isEmpty(edit_sousuo_tag.getText().toString().trim())) {
                    mOnTextRightChangeListener.onRightSearchTextChange(edit_sousuo_tag.getText().toString().trim(), 1);
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // A swipe checks the matching radio button, which in turn runs onCheckedChanged and resets
        // the field and label for that page; positions other than 0 and 1 change nothing.
        switch (position) {
            case 0:
                radioButton0.setChecked(true);
                radioButton1.setChecked(false);
                break;
            case 1:
                radioButton1.setChecked(true);
                radioButton0.setChecked(false);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Each setter replaces any earlier listener of that kind; passing null turns the matching
     * dispatch off.
     */
    public void setOnTextLeftChangeListener(OnTextLeftChangeListener listener) {
        mOnTextLeftChangeListener = listener;
    }

    public void setOnTextRightChangeListener(OnTextRightChangeListener listener) {
        mOnTextRightChangeListener = listener;
    }

    public void setOnSendLeftButtonListener(OnSendLeftButtonListener listener) {
        mOnSendLeftButtonListener = listener;
    }

    public void setOnSendRightButtonListener(OnSendRightButtonListener listener) {
        mOnSendRightButtonListener = listener;
    }

    /**
     * Each callback receives the trimmed, non-empty keyword and the page index it came from, 0 for
     * the left page and 1 for the right.
     */
    public interface OnTextLeftChangeListener {
        public void onLeftSearchTextChange(String keyword, int tab);
    }

    public interface OnTextRightChangeListener {
        public void onRightSearchTextChange(String keyword, int tab);
    }

    public interface OnSendLeftButtonListener {
        public void onSendLeftButton(String keyword, int tab);
    }

    public interface OnSendRightButtonListener {
        public void onSendRightButton(String keyword, int tab);
    }
}
