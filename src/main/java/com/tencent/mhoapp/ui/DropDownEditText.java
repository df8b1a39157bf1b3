/*
 * A text field with a drop-down button that opens a PopupWindow list of items of type T under it.
 * Picking an item copies its label into the field, and each row has a delete button reported
 * through OnDeleteItemListener. init inflates the layout from getLayoutResId, which subclasses may
 * override, then hooks the button and a TextWatcher. The items live in mDropDownListData:
 * showDropDown builds a new popup and adapter from them each time, and updateDropDownListData
 * refills an existing popup's adapter. Text changes reach OnTextChangedListener only when the text
 * differs from the last reported value.
 */
package com.tencent.mhoapp.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.mhoapp.R;

import java.util.ArrayList;
import java.util.List;

public class DropDownEditText<T> extends FrameLayout {
    protected TextView mEditText;
    protected ImageView mDropDownBtn;

    /**
     * Both flags are read in getView, so changes take effect when rows are next drawn.
     */
    private boolean mDeleteIconShown = true;
    private boolean mIsEditable = true;
    /**
     * Last text passed to the text-change listener, used to suppress repeats.
     */
    private String mCurrentText = "";
    
    private AdapterView.OnItemClickListener mItemClickListener;
    private OnTextChangedListener mTextChangedListener;
    protected PopupWindow.OnDismissListener mDismissListener;
    private OnDeleteItemListener mDeleteItemListener;

    /**
     * Replaced by a new window on every showDropDown.
     */
    protected PopupWindow mPopup;
    private List<T> mDropDownListData;
    
    /**
     * Row layout must contain a view with id deleteBtn; ArrayAdapter fills textView1 with the
     * item's toString.
     */
    class MyDropdownListAdapter extends ArrayAdapter<T> {

        public MyDropdownListAdapter(Context context, int resource, int textViewResourceId) {
            super(context, resource, textViewResourceId);
            init();
        }

        public MyDropdownListAdapter(Context context, int resource, int textViewResourceId, T[] objects) {
            super(context, resource, textViewResourceId, objects);
            init();
        }

        public MyDropdownListAdapter(Context context, int resource, int textViewResourceId, List<T> objects) {
            super(context, resource, textViewResourceId, objects);
        }

        private void init() {
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = super.getView(position, convertView, parent);

            final View btn = v.findViewById(R.id.deleteBtn);
            // Hiding happens only here; nothing in this adapter makes the button visible again.
            if (!mDeleteIconShown) {
                btn.setVisibility(View.GONE);
            }
            // A non-editable widget also disables the text field and hides every delete button.
            if (!mIsEditable) {
                mEditText.setEnabled(false);
                btn.setVisibility(View.GONE);
            }
            // Each bind captures its row's position, so a delete click reports the row it was
            // drawn for.
            btn.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    onDeleteItem(position);
                }
            });
            
            return v;
        }
    }
    
    public interface OnDeleteItemListener {
        void onItemDelete(DropDownEditText<?> anchor, int position);
    }
    
    public interface OnTextChangedListener {
        void onTextChanged(DropDownEditText<?> anchor, String newText);
    }
    
    public DropDownEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public DropDownEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DropDownEditText(Context context) {
        this(context, null);
    }
    
    private void init(Context context, AttributeSet attrs) {
        // The layout must contain dropdown_edittext, a TextView, and dropdown_button, an
        // ImageView.
        View view = inflate(context, getLayoutResId(), null);
        addView(view);

        mEditText = (TextView) findViewById(R.id.dropdown_edittext);        
        mDropDownBtn = (ImageView) findViewById(R.id.dropdown_button);
        setDropDownBtnDown();
        
        mDropDownBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDropDownBtnClicked();
            }
        });
        
        // add text changed listener here
        mEditText.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change is forwarded; repeats are filtered in fireTextChangedEvent.
                fireTextChangedEvent(s.toString());
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    
    protected int getLayoutResId() {
        return R.layout.dropdown_edit;
    }
    
    /**
     * Toggles the popup and swaps the arrow icon to match.
     */
    protected void onDropDownBtnClicked() {
        if (isPopupShowing()) {
            dismissDropDown();
            setDropDownBtnDown();
        } else {
            showDropDown();
            setDropDownBtnUp();
        }
    }
    
    protected void fireTextChangedEvent(String s) {
        if (mTextChangedListener != null) {
            // Only a change is reported, so setting the same text again fires nothing.
            // mCurrentText is updated only while a listener is set, so the first event is compared
            // against an empty string.
            if (!s.equals(mCurrentText)) {
                mTextChangedListener.onTextChanged(this, s);
                mCurrentText = s;
            }
        }
    }
    
    public void setDeleteIconShown(boolean shown) {
        this.mDeleteIconShown = shown;
    }
    
    /**
     * Stored for getView and applied to the field at once.
     */
    public void setEditable(boolean editable) {
        this.mIsEditable = editable;
        if (mEditText != null) {
            mEditText.setEnabled(editable);
        }
    }
    
    protected void setDropDownBtnDown () {
        mDropDownBtn.setImageResource(R.drawable.dropdown_btn_selector);
    }

    protected void setDropDownBtnUp () {
        mDropDownBtn.setImageResource(R.drawable.account_select_dropup_selector);
    }

    public void showDropDown() {
        // Width matches this view, and the popup is focusable. The background drawable lets
        // outside touches dismiss it.
        mPopup = new PopupWindow(new FrameLayout(getContext()), getWidth(), LayoutParams.WRAP_CONTENT, true);
        mPopup.setBackgroundDrawable(new BitmapDrawable());
        mPopup.setOutsideTouchable(true);

        // The keyboard is not needed for picking and does not push the list around.
        mPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        // Resets the arrow however the popup closes: button, item pick or outside touch.
        mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setDropDownBtnDown();
                if (mDismissListener != null) {
                    mDismissListener.onDismiss();
                }
            }
        });
        View layout = inflate(getContext(), R.layout.dropdown_list, null);
        ListView list = (ListView) layout.findViewById(android.R.id.list);
        mPopup.setContentView(layout);

        // The adapter starts empty and each item is added to it, so later edits to
        // mDropDownListData show only after updateDropDownListData.
        ArrayAdapter<T> adapter = new MyDropdownListAdapter(getContext(), R.layout.dropdown_list_item, R.id.textView1);
        list.setAdapter(adapter);
        if (mDropDownListData != null) {
            for (T data : mDropDownListData) {
                adapter.add(data);
            }
        }

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // set text of current item
                TextView tv = (TextView) view.findViewById(R.id.textView1);
                // The row's displayed label is copied, then the popup closes, then the external
                // listener is called.
                mEditText.setText(tv.getText());
                dismissDropDown();
                
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });

        // The popup is anchored below this view.
        mPopup.showAsDropDown(this);
    }

    /**
     * Null when no popup has been created yet.
     */
    private ListView getDropDownListView() {
        ListView listView = null;
        if (mPopup != null && mPopup.getContentView() != null) {
            listView = (ListView) mPopup.getContentView().findViewById(android.R.id.list);
        }
        
        return listView;
    }
    
    public boolean isPopupShowing() {
        return mPopup != null && mPopup.isShowing();
    }
    
    private List<Object> getTestData() {
        List<Object> data = new ArrayList<Object>();
        
        // add some test data
        for (int i = 111111111; i < 111111121; i++) {
            data.add(i);
        }
        
        return data;
    }
    
    public void setOnDeleteItemListener(OnDeleteItemListener listener) {
        mDeleteItemListener = listener;
    }
    
    public void setOnTextChangedListener(OnTextChangedListener listener) {
        mTextChangedListener = listener;
    }
    
    protected void onDeleteItem(int position) {
        if (mDeleteItemListener != null) {
            mDeleteItemListener.onItemDelete(this, position);
        }
    }
    
    public void dismissDropDown() {
        if (mPopup != null) {
            mPopup.dismiss();
        }
    }
    
    public TextView getEditText() {
        return mEditText;
    }

    /**
     * Stores the list and, if a popup exists even when closed, clears and refills its adapter;
     * passing null leaves the adapter empty.
     */
    public void updateDropDownListData(List<T> data) {
        mDropDownListData = data;

        ListView lv = getDropDownListView();
        
        if (lv != null) {
            @SuppressWarnings("unchecked")
            ArrayAdapter<T> adapter = (ArrayAdapter<T>) lv.getAdapter();

            adapter.clear();
            if (data != null) {
                for (T d : data) {
                    adapter.add(d);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * List.remove(int) drops the item at that index, so the data must be set and the index in
     * range; the popup is then refreshed.
     */
    public void removeDropDownListItem(int location) {
        mDropDownListData.remove(location);
        updateDropDownListData(mDropDownListData);
    }

    /**
     * Only stores the list; an open popup is not refreshed.
     */
    public void setDropDownListData(List<T> data) {
        mDropDownListData = data;
    }

    public List<T> getDropDownListData() {
        return mDropDownListData;
    }
    
    public void setOnDropDownItemClickListener(AdapterView.OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnDropDownDismiss(PopupWindow.OnDismissListener listener) {
        mDismissListener = listener;
    }
    
    public String getText() {
        return mEditText.getText().toString();
    }
    
    public void setText(String s) {
        mEditText.setText(s);
    }
}
