/*
 * Collects a text complaint and an optional image, then submits both as one feedback request.
 * Tapping the image slot opens a bottom picker that launches the camera or the gallery for a
 * result. onActivityResult routes each result to its handler, which stores the file path in
 * mUploadImagePath and shows a scaled preview. Submitting validates the text and the network,
 * shows a progress dialog, and sends a FeedbackRequest holding the text and that path. The
 * callback closes the activity on success or shows a toast on error. mUploadImagePath is the
 * shared state: null means no image is attached, and each of the camera, gallery and cancel paths
 * sets or clears it.
 */
package com.tencent.gamehelper.feedback;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.mhoapp.Mho;
import com.tencent.mhoapp.R;
import com.tencent.mhoapp.common.base.BaseActivity;
import com.tencent.mhoapp.common.net.NetHelper;
import com.tencent.mhoapp.common.tools.CLog;
import com.tencent.mhoapp.net.upload.FeedbackRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity {

    private static final String TAG = "FeedbackActivity";

    // 文字输入框
    private EditText mEtFeedbackContent;
    // 上传图片
    private ImageView mIvUploadImage;
    // 提交反馈对话框
    private Dialog mCommittingDialog;
    // 对话框内容，图标和文字
    private ImageView mIvCommittingState;
    private TextView mTvCommittingState;
    // 取消上传
    private ImageView mIvCancelUpload;

    private TextView mTvClearInput;
    private TextView mTvInputAmount;

    /**
     * Request codes passed to startActivityForResult so that onActivityResult can tell a camera
     * result from a gallery result.
     */
    private final int REQUEST_FROM_CAMERA = 1;
    private final int REQUEST_FROME_CALLERY = 2;

    /**
     * Relative to the external storage root; fromCamera appends it to build the directory that
     * receives captured photos.
     */
    private static final String STORE_PATH = "/GameHelper/pic";
    /**
     * Null means no image is attached. Whatever value it holds when submit is pressed goes into
     * FeedbackRequest.build unchanged.
     */
    private String mUploadImagePath = null;

    @Override
    public String getBarTitle() {
        return "吐槽反馈";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);

        initViews();
    }

    /**
     * Must run after setContentView, because every lookup here reads the inflated feedback layout.
     * The progress dialog is built once here and reused on every submit.
     */
    private void initViews() {
        mEtFeedbackContent = (EditText)findViewById(R.id.tgt_feedback_et_content);
        mEtFeedbackContent.addTextChangedListener(mTextWatcher);

        mIvUploadImage = (ImageView)findViewById(R.id.tgt_feedback_iv_upload_image);
        mIvUploadImage.setOnClickListener(mOnClickListener);

        mIvCancelUpload = (ImageView)findViewById(R.id.tgt_feedback_iv_upload_cancel);
        mIvCancelUpload.setOnClickListener(mOnClickListener);

        mTvClearInput = (TextView)findViewById(R.id.tgt_feedback_tv_clear_input);
        mTvClearInput.setOnClickListener(mOnClickListener);

        mTvInputAmount = (TextView)findViewById(R.id.tgt_feedback_tv_input_amount);
        // Seeds the counter with 0, because the text watcher only updates it after the first edit.
        mTvInputAmount.setText(getString(R.string.feedback_input_amount, 0));

        findViewById(R.id.tgt_feedback_btn_submit).setOnClickListener(mOnClickListener);

        // 初始化提交对话框选项
        mCommittingDialog = new Dialog(this, R.style.loading_dialog);
        mCommittingDialog.setContentView(R.layout.dialog_feedback);
        mIvCommittingState = (ImageView)mCommittingDialog.findViewById(R.id.tgt_feedback_iv_commit_state);
        mTvCommittingState = (TextView)mCommittingDialog.findViewById(R.id.tgt_feedback_tv_commit_state);
    }

    /**
     * A new dialog is inflated on each tap of the image slot. All three buttons share one
     * listener: take and select launch their source, cancel falls to the default branch, and every
     * tap dismisses the dialog.
     */
    private void showImageSelectDialog() {
        final Dialog pictureDialog = new Dialog(this, R.style.loading_dialog);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_select_picture, null);
        pictureDialog.setContentView(view, layoutParams);

        // 选择对话框选项
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tgt_feedback_btn_take_picture:
                        fromCamera();
                        break;
                    case R.id.tgt_feedback_btn_select_picture:
                        fromGallery();
                        break;
                    default:
                        break;
                }
                pictureDialog.dismiss();
            }
        };

        pictureDialog.findViewById(R.id.tgt_feedback_btn_take_picture).setOnClickListener(listener);
        pictureDialog.findViewById(R.id.tgt_feedback_btn_select_picture).setOnClickListener(listener);
        pictureDialog.findViewById(R.id.tgt_feedback_btn_picture_cancel).setOnClickListener(listener);

        pictureDialog.show();

        // The window attributes are changed after show(), and only here does the dialog get the
        // full screen width and sit at the bottom edge.
        Window dialogWindow = pictureDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        lp.width = dm.widthPixels;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

    // 拍照
    private void fromCamera() {
        // The toast appears only when storage is both unmounted and removable; non-removable
        // storage goes ahead even if it reports another state.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                && Environment.isExternalStorageRemovable()) {
            TGTToast.showToast(getApplicationContext(), "未检测到SD卡，请插入后重试", Toast.LENGTH_LONG);
        } else {
            String path = Environment.getExternalStorageDirectory().getPath() + STORE_PATH;
            File tmpDir = new File(path);
            if (!tmpDir.exists()) {
                tmpDir.mkdirs();
            }
            // The photo file is named from the current time to the second, as a 14-digit name plus
            // .jpg. Two captures in the same second reuse one file name.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            String dataString = format.format(new Date());

            Uri imageUri = Uri.fromFile(new File(path, dataString + ".jpg"));
            // The path is recorded before launch because, with EXTRA_OUTPUT set, the camera writes
            // to that file. handleCameraResult then reads this field rather than anything in the
            // result Intent.
            mUploadImagePath = imageUri.getPath();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // resolveActivity returns null when no app handles image capture; the path is then
            // cleared so that no file that was never written gets attached.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, REQUEST_FROM_CAMERA);
            } else {
                mUploadImagePath = null;
                TGTToast.showToast(getApplicationContext(), "未检测到拍照APP", Toast.LENGTH_SHORT);
            }
        }
    }

    // 从相册中选取
    private void fromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_FROME_CALLERY);
    }

    /**
     * Only a cancelled or failed camera request clears the path. A cancelled gallery pick leaves
     * any previously attached image in place.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_FROM_CAMERA:
                    handleCameraResult();
                    break;
                case REQUEST_FROME_CALLERY:
                    handleGalleryResult(data);
                    break;
                default:
                    break;
            }
        } else if (requestCode == REQUEST_FROM_CAMERA) {
            mUploadImagePath = null;
        }
    }

    /**
     * Decodes the file the camera wrote to the path chosen in fromCamera. Disabling the image view
     * stops a further tap from reopening the picker until the cancel icon re-enables it.
     */
    private void handleCameraResult() {
        if (mUploadImagePath != null) {
            Bitmap bmp = decodeBitmapFromFile(mIvUploadImage.getWidth(), mIvUploadImage.getHeight(), mUploadImagePath);
            mIvUploadImage.setImageBitmap(bmp);
            mIvUploadImage.setEnabled(false);
            mIvCancelUpload.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns the picked content Uri into a file path by querying its MediaStore DATA column. If the
     * cursor is null, has no row, or lacks that column, the earlier path and preview stay
     * unchanged.
     */
    private void handleGalleryResult(Intent data) {
        try {
            Uri internalThumbnailUri = data.getData();
            ContentResolver cplResovler = getContentResolver();
            String[] filePath = new String[]{MediaStore.Images.Media.DATA};
            Cursor thumbnailCursor = cplResovler.query(internalThumbnailUri,
                    filePath, null, null, null);
            if (thumbnailCursor != null) {
                int thumbnailColumnIndex = thumbnailCursor.getColumnIndex(filePath[0]);
                if (!thumbnailCursor.moveToFirst() || thumbnailColumnIndex < 0) {
                    thumbnailCursor.close();
                    return;
                }
                mUploadImagePath = thumbnailCursor.getString(thumbnailColumnIndex);
                thumbnailCursor.close();
                Bitmap bitmap = decodeBitmapFromFile(mIvUploadImage.getWidth(), mIvUploadImage.getHeight(), mUploadImagePath);
                MediaStore.Images.Media.getBitmap(cplResovler, internalThumbnailUri);

                mIvUploadImage.setImageBitmap(bitmap);
                mIvUploadImage.setEnabled(false);
                mIvCancelUpload.setVisibility(View.VISIBLE);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks run in order: empty text first, then network state. Only when both pass is the dialog
     * shown and the request sent.
     */
    private void sendFeedBack() {
        String feedbackContent = mEtFeedbackContent.getText().toString();
        if (feedbackContent == null || "".equals(feedbackContent)) {
            showToast("请输入反馈内容");
        } else if(NetTools.getInstatice().isNetworkInvalid()) {
            showToast("网络异常，请检查后重试");
        } else {
            // The dialog's icon, text and colour are reset to the committing state on each submit,
            // since one dialog instance is reused.
            mTvCommittingState.setText(getResources().getString(R.string.feedback_committing));
            mTvCommittingState.setTextColor(getResources().getColor(R.color.feedback_committing));
            mIvCommittingState.setImageResource(R.drawable.feedback_committing);

            mCommittingDialog.setCanceledOnTouchOutside(false);
            // Back can cancel the dialog, and the cancel listener then finishes the whole
            // activity. A tap outside the dialog is ignored.
            mCommittingDialog.setCancelable(true);
            mCommittingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    FeedbackActivity.this.finish();
                }
            });

            mCommittingDialog.show();

            NetHelper.Callback<JSONObject> callback = new NetHelper.Callback<JSONObject>(){
                @Override
                public void success(JSONObject result) {
                    CLog.i(TAG, "feedback result : " + (result == null ? "result null" : result.toString()));
                    dismissDialog();
                    finish();
                }

                @Override
                public void error(int errorcode, String msg) {
                    CLog.i(TAG, "feedback result : " + errorcode + ", " + msg);
                    dismissDialog();
                    showToastCenter("反馈失败，请稍后再试！");
                }
            };

            FeedbackRequest request;
            request = FeedbackRequest.build(feedbackContent, mUploadImagePath, callback);
            // The request is handed to the Mho loader, tagged with this activity's getTag() value.
            Mho.getInstance().load(getTag(), request);
        }
    }

    /**
     * Decodes in two passes. The first pass reads only the image size; the second decodes with a
     * sample factor of min(width ratio, height ratio), using integer division. Example: a
     * 4000x3000 photo for a 400x300 view gives min(10, 10) = 10, and BitmapFactory rounds this
     * down to 8, producing a 500x375 bitmap. An image smaller than the view gives 0, which decodes
     * at full size. dstWidth and dstHeight must be non-zero, or the integer division throws
     * ArithmeticException, so the view must already be laid out.
     */
    private Bitmap decodeBitmapFromFile(int dstWidth, int dstHeight, String filePath) {
        Bitmap bmp = null;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opt);

        int bmpWidth = opt.outWidth;
        int btmHeight = opt.outHeight;
        int size = Math.min(bmpWidth / dstWidth, btmHeight / dstHeight);
        // 按目标尺寸缩小采样
        opt.inSampleSize = size;
        opt.inJustDecodeBounds = false;
        // 设置图片可以被回收
        opt.inPurgeable = true;
        // 获取压缩图片
        bmp = BitmapFactory.decodeFile(filePath, opt);
        return bmp;
    }

    /**
     * Dismisses only while the dialog is showing and the activity is not finishing, because the
     * network callback can arrive after the user has left.
     */
    private void dismissDialog() {
        if (mCommittingDialog != null & mCommittingDialog.isShowing() & !isFinishing()) {
            mCommittingDialog.dismiss();
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tgt_feedback_tv_clear_input:
                    // Clearing takes two taps. The first tap, with text present and an empty
                    // label, only fills the label with the clear prompt. The next tap empties both
                    // the input and the label. Emptying the input then fires afterTextChanged,
                    // which hides the label.
                    if (!"".equals(mEtFeedbackContent.getText().toString()) && "".equals(mTvClearInput.getText().toString())) {
                        mTvClearInput.setText(getString(R.string.feedback_clear_input));
                        break;
                    } else {
                        mEtFeedbackContent.setText("");
                        mTvClearInput.setText("");
                    }
                    break;
                case R.id.tgt_feedback_iv_upload_image:
                    showImageSelectDialog();
                    break;
                // Detaches the image: the placeholder is restored, the slot accepts taps again,
                // and the null path means the next submit sends no image.
                case R.id.tgt_feedback_iv_upload_cancel:
                    mIvUploadImage.setImageResource(R.drawable.feedback_image_selector);
                    mIvUploadImage.setEnabled(true);
                    mIvCancelUpload.setVisibility(View.GONE);
                    mUploadImagePath = null;
                    break;
                case R.id.tgt_feedback_btn_submit:
                    sendFeedBack();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only afterTextChanged does any work. It counts the length of the editor's text, which is
     * UTF-16 units rather than visible characters.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            int amount = mEtFeedbackContent.getText().length();
            mTvInputAmount.setText(getString(R.string.feedback_input_amount, amount));

            // At zero length the label text is also reset to empty, so the two-tap confirmation
            // starts over the next time text is entered.
            if (amount == 0) {
                mTvClearInput.setText("");
                mTvClearInput.setVisibility(View.GONE);
            } else {
                mTvClearInput.setVisibility(View.VISIBLE);
            }
        }
    };
}
