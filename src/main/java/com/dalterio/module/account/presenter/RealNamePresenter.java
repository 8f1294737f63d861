/*
 * Submits real-name verification data and fetches the stored verification details, reporting both
 * to an OrderPresenter listener. finishPage uses the id_confirm status to choose which fields to
 * read into a Detail. For status 2 it writes the nested record into the static Detail.Meta fields,
 * which are state shared beyond the returned object.
 */
package com.dalterio.module.account.presenter;

import android.app.Activity;

import com.dalterio.framework.http.HttpResult;
import com.dalterio.framework.http.JsonHttpCallback;
import com.dalterio.framework.pref.ApiUrls;
import com.dalterio.framework.utils.JsonUtils;
import com.dalterio.module.account2.AccountApi;
import com.dalterio.module.account.contract.OrderContract;
import com.dalterio.module.account.model.Detail;
import com.dalterio.module.analytics.TrackManager;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNamePresenter implements OrderContract.OrderView {
    private Activity activity;
    private OrderContract.OrderPresenter listener;

    public RealNamePresenter(Activity activity, OrderContract.OrderPresenter presenter) {
        this.activity = activity;
        this.listener = presenter;
    }

    @Override
    public void showFiveFields(String name, String idNo, String mobile, String vCode, String errMsg) {
        // Forwards all five arguments unchanged.
        submitRealName(name, idNo, mobile, vCode, errMsg);
    }


    private void submitRealName(String name, String idNo, String mobile, String vCode, String errMsg) {
        try {
            AccountApi.submitRealNameVerify(activity, name, idNo, mobile, vCode,errMsg, new JsonHttpCallback() {
                @Override
                public void onSuccess(HttpResult result) {
                    listener.onTextEntered(result.message);
                }

                @Override
                public void onError(int code, String message) {
                    // Server errors keep their code, while the local failures below report 0.
                    listener.onCodeResult(code,message);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onCodeResult(0,"实名认证数据组装异常！");
        }
    }

    @Override
    public void finishPage() {
        try {
            AccountApi.requestDeviceInfo(activity, new JsonHttpCallback() {
                @Override
                public void onSuccess(HttpResult result) {
                    try {
                        Detail detail = new Detail();
                        JSONObject jsonObject = new JSONObject(result.data);
                        if (jsonObject.has("id_confirm"))
                            detail.status = jsonObject.getString("id_confirm");

                        // Field choice by status: a missing id_confirm (status still null) reads
                        // real_name and id_number; "1" also reads age into price; "2" reads from
                        // the nested zxb_id_info object; any other status fills nothing beyond
                        // status. For {"id_confirm":"1","real_name":"A","age":"20"} the Detail
                        // gets orderId A and price 20, with productName unset.
                        if (detail.status == null) {
                            if (jsonObject.has("real_name"))
                                detail.orderId = jsonObject.getString("real_name");

                            if (jsonObject.has("id_number"))
                                detail.productName = jsonObject.getString("id_number");
                        } else if (detail.status.equals("1")) {
                            if (jsonObject.has("real_name"))
                                detail.orderId = jsonObject.getString("real_name");


                            if (jsonObject.has("id_number"))
                                detail.productName = jsonObject.getString("id_number");

                            if (jsonObject.has("age"))
                                detail.price = jsonObject.getString("age");
                        } else if (detail.status.equals("2")) {
                            // Detail.Meta fields are static, so these values outlive this Detail
                            // and are shared with every reader; they are not cleared when a key is
                            // absent.
                            JSONObject jsonObject1 = JsonUtils.getJsonObject(jsonObject, "zxb_id_info");
                            if (jsonObject1.has("id_number")) {
                                Detail.Meta.key = jsonObject1.getString("id_number");
                            }

                            if (jsonObject1.has("real_name")) {
                                Detail.Meta.label = jsonObject1.getString("real_name");
                            }
                        }
                        listener.onDetailSelected(detail);
                    } catch (Exception e) {
                        e.printStackTrace();
                        TrackManager.trackResponseFormatError(activity, ApiUrls.idConfirmUrl);
                        listener.onCodeResult(0,null);
                    }
                }

                @Override
                public void onError(int code, String message) {
                    listener.onCodeResult(0,null);
                }
            });
        } catch (JSONException e) {
            // A JSONException from requestDeviceInfo itself is reported like a server error, as
            // code 0 with a null message.
            e.printStackTrace();
            listener.onCodeResult(0,null);
        }
    }

    /**
     * No-op callbacks.
     */
    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure() {
    }
}
