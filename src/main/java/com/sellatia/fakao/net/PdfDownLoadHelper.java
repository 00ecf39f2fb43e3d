/*
 * Asks the file API to export a subjective question as a PDF and shows ToPDFHintDialog with the
 * download URL returned in the data field. The Call is static, so one export request is pending
 * across all callers: each new request cancels the previous one, and cancelRequest() stops the
 * current one. The loading dialog is optional, and every use of it is null-checked.
 */
package com.sellatia.fakao.net;

import android.content.Context;

import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.dialog.ToPDFHintDialog;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.RemindDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PdfDownLoadHelper {
    /**
     * Static, so the cancel-before-reissue in downloadPdf also applies across different screens.
     */
    private static Call<BaseResponse> downloadPdf;
    public static void downloadPdf(final Context context, final RemindDialog remindDialog, int id, int type) {
        if (remindDialog != null && !remindDialog.isShowing()){
            remindDialog.show();
        }

        if (downloadPdf != null){
            downloadPdf.cancel();
        }

        // The id is wrapped in parentheses, so id 37 is sent as "(37)"; the other arguments
        // besides type are fixed.
        String subjectiveId = "(" + id + ")";
        downloadPdf = RestClient.getFileApi().subjectiveToPdf("主观题", subjectiveId, 2, type);
        downloadPdf.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (remindDialog != null){
                    remindDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else {
                            String downloadUrl =  baseResponse.getData();
                            // The returned data string is used directly as the download URL;
                            // without a context nothing is shown.
                            if (context != null) {
                                new ToPDFHintDialog(context, null, downloadUrl).show();
                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("downloadMemoryPdf", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable e) {
                // A cancelled call returns before dismissing the dialog, so whoever cancels it has
                // to close the dialog.
                if (call.isCanceled()){
                    return;
                }
                if (remindDialog != null){
                    remindDialog.dismiss();
                }
                e.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    public static void cancelRequest(){
        if (downloadPdf != null){
            downloadPdf.cancel();
        }
    }
}
