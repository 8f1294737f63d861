/*
 * Shows and edits a user's account profile page: avatar, nickname, sex, birthday and birth region.
 * setupContent fills in the header, nickname and avatar from MenuLoader's static fields. It wires
 * each row either to a page switch through the host or to a picker laid over contentLayout3, then
 * asks the presenter for data and enters a loading state that onContactSelected clears. Each
 * picker's select listener copies the choice into a field and into SdkPrefs, and its save button
 * passes the value to a presenter method and shows loading again. Region lists are parsed from an
 * asset on a worker thread and handed back to the main thread through messageHandler.
 */
package com.dalterio.module.account.bind;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalterio.framework.image.ImageDisplayCallback;
import com.dalterio.framework.image.ImageManager;
import com.dalterio.framework.pref.SdkPrefs;
import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.framework.view.pickerview.OptionsPickerView;
import com.dalterio.framework.view.pickerview.TimePickerView;
import com.dalterio.framework.view.pickerview.listener.CustomListener;
import com.dalterio.module.account.bean.UserProfile;
import com.dalterio.module.account.contract.ShareContract;
import com.dalterio.module.account2.MenuLoader;
import com.dalterio.module.account.host.UserCenterLayer;
import com.dalterio.module.account.presenter.UserProfilePresenter;
import com.dalterio.module.account.base.BaseViewPage;
import com.dalterio.module.analytics.TrackManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the view for the UserProfilePresenter it creates: the presenter is driven from
 * setupContent, onPause and the picker save buttons, while onContactSelected, onPairEntered and
 * onCancel update the screen.
 */
public class AccountDetailView extends BaseViewPage implements ShareContract.SharePresenter{
    /**
     * Codes handled by messageHandler: MSG_AREA_READY opens the region picker and MSG_PARSE_ERROR
     * shows the region error message.
     */
    private static final int MSG_AREA_READY = 2;
    private static final int MSG_PARSE_ERROR = 3;

    /**
     * Typed as ShareContract.ShareView but assigned a UserProfilePresenter in the constructor;
     * every profile load and save on this page goes through it.
     */
    private ShareContract.ShareView presenter;
	private RelativeLayout contentLayout3;
	private RelativeLayout backLayout;
    private TextView titleView;
	private ImageView avatarView;
	private TextView nickNameView;
	private TextView sexView;
	private TextView birthdayView;
	private TextView birthAddressView;
	private RelativeLayout nickNameLayout;
	private RelativeLayout sexLayout;
	private RelativeLayout birthdayLayout;
	private RelativeLayout birthAddressLayout;
	private RelativeLayout avatarLayout;
	
    /**
     * sex holds the last picked label ("男" or "女") and birthday the last picked date as
     * yyyy-MM-dd; the select listeners write them and the save buttons read them.
     */
    private String sex;
    private String birthday;

    /**
     * Parallel lists filled by loadRegions: cityNames.get(i) holds the cities of
     * provinceNames.get(i), which is how the area picker links its two wheels.
     */
    private ArrayList<String> provinceNames;
    private ArrayList<ArrayList<String>> cityNames;
    private ArrayList<String> tempNames;
    private OptionsPickerView areaPicker;
    private OptionsPickerView sexPicker;
    private TimePickerView birthdayPicker;

    /**
     * Set from picker indexes by the area picker's select listener and read by its save button to
     * build the address string.
     */
    private String selectedProvince;
    private String selectedCity;
    
    /**
     * Bound to the main looper so that loadRegions, which runs on a worker thread, opens the
     * picker or shows the error on the UI thread, where views may be touched.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_AREA_READY:
                    showAreaPicker();
                    break;
                case MSG_PARSE_ERROR:
                    showMessage("地区数据解析异常！");
                    break;
            }
        }
    };

    /**
     * The presenter is created here because setupContent calls it on its first line.
     */
    public AccountDetailView(UserCenterLayer host) {
        super(host);
        setPresenter(new UserProfilePresenter(activity, this));
    }

	@Override
	public void setPresenter(ShareContract.ShareView presenter) {
		this.presenter = presenter;
	}

	@Override
	protected View createContentView() {
		// Layout and view ids are looked up by name at runtime through ResourceUtils, so every
		// name in this class must match a resource packaged with the app.
		View contentView = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId("rsdk_fw_account_detail_layout", activity), null);
		contentLayout3 = (RelativeLayout) contentView.findViewById(ResourceUtils.getId("rsdk_fw_adl_content_rl", activity));
		avatarView = (ImageView) contentView.findViewById(ResourceUtils.getId("rsdk_fw_adl_avatar_img", activity));
		nickNameView = (TextView) contentView.findViewById(ResourceUtils.getId("rsdk_fw_adl_nick_name_tv", activity));
		sexView = (TextView) contentView.findViewById(ResourceUtils.getId("rsdk_fw_adl_sex_tv", activity));
		birthdayView = (TextView) contentView.findViewById(ResourceUtils.getId("rsdk_fw_adl_birthday_tv", activity));
		birthAddressView = (TextView) contentView.findViewById(ResourceUtils.getId("rsdk_fw_adl_birth_adress_tv", activity));
		nickNameLayout = (RelativeLayout) contentView.findViewById(ResourceUtils.getId("rsdk_fw_adl_nick_name_ll", activity));
		sexLayout = (RelativeLayout) contentView.findViewById(ResourceUtils.getId("rsdk_fw_adl_sex_ll", activity));
		birthdayLayout = (RelativeLayout) contentView.findViewById(ResourceUtils.getId("rsdk_fw_adl_birthday_ll", activity));
		birthAddressLayout = (RelativeLayout) contentView.findViewById(ResourceUtils.getId("rsdk_fw_adl_birth_address_ll", activity));
        backLayout = (RelativeLayout) contentView.findViewById(ResourceUtils.getId("rsdk_fw_header_back_rl", activity));
        titleView = (TextView) contentView.findViewById(ResourceUtils.getId("rsdk_fw_header_title_tv", activity));
        avatarLayout = (RelativeLayout) contentView.findViewById(ResourceUtils.getId("rsdk_fw_adl_avatar_ll", activity));
		return contentView;
	}

	@Override
	protected void setupContent() {
		// Called before any row is filled or wired; presenter.finishPage() and showLoading() at
		// the end then leave the page loading until onContactSelected calls hideLoading.
		presenter.onSuccess();
		
		backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                host.goBack(true);
            }
        });
        titleView.setText(activity.getString(ResourceUtils.getStringId("rsdk_fw_my_account_data", activity)));
        
        // The nickname text and the avatar URI come from static MenuLoader fields, not from the
        // UserProfile the presenter delivers.
        nickNameView.setText(MenuLoader.outsideKey);
        nickNameView.setTextColor(Color.parseColor("#333333"));
        
        // The failure callback does nothing, so a failed load leaves whatever image the layout
        // already shows.
        ImageManager.getInstance(activity).display(MenuLoader.insideKey, avatarView, new ImageDisplayCallback() {
			@Override
			public void onImageLoaded(ImageView view, Bitmap bitmap, String imageUri) {
				if (view != null) {
					view.setImageBitmap(bitmap);
				}
			}

			@Override
			public void onImageFailed(ImageView view, String imageUri,
					String result) {

			}
		});
        
       
        // The avatar and nickname rows switch to another host page by name; the sex, birthday and
        // region rows open pickers on this page instead.
        avatarLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TrackManager.trackNode(activity, "account_profile_button_avatar");
				openPage("set_avatar");
			}
		});

        nickNameLayout.setOnClickListener(new View.OnClickListener() {

        	@Override
        	public void onClick(View arg0) {
        		TrackManager.trackNode(activity, "account_profile_button_name");
				openPage("set_nick_name");
        	}
        });

        sexLayout.setOnClickListener(new View.OnClickListener() {

        	@Override
        	public void onClick(View arg0) {
        		TrackManager.trackNode(activity, "account_profile_button_sex");
				showSexPicker();
        	}
        });

        birthdayLayout.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View arg0) {
        		TrackManager.trackNode(activity, "account_profile_button_birthday");
				showBirthdayPicker();
        	}
        });

        birthAddressLayout.setOnClickListener(new View.OnClickListener() {

        	@Override
        	public void onClick(View v) {
        		TrackManager.trackNode(activity, "account_profile_button_area");
        		// region data is loaded from assets off the main thread the first time
        		if (provinceNames == null || cityNames == null || provinceNames.isEmpty() || cityNames.isEmpty()) {
        			if (provinceNames != null) provinceNames.clear();
                    if (cityNames != null) cityNames.clear();
                    // Reading and parsing the asset run off the main thread; the result comes back
                    // as a message to messageHandler.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            loadRegions();
                        }
                    }).start();
                } else {
                    showAreaPicker();
                }
        	}

        });

        // Together with showLoading below, this ends setup in a loading state that the next
        // onContactSelected clears.
        presenter.finishPage();
    	showLoading();
	}
	
	@Override
	public void onContactSelected(UserProfile profile) {
		
		if (!TextUtils.isEmpty(profile.sex)) {
			if (profile.sex.equals("2")) {
				sexView.setText(activity.getString(ResourceUtils.getStringId("rsdk_fw_women", activity)));
				sexView.setTextColor(Color.parseColor("#333333"));
			} else if (profile.sex.equals("1")) {
				sexView.setText(activity.getString(ResourceUtils.getStringId("rsdk_fw_man", activity)));
				sexView.setTextColor(Color.parseColor("#333333"));
			} else {
				sexView.setText("未设置");
			}
		}
		
		// The "未设置" placeholder keeps the default text color; any other value is shown as given in
		// #333333.
		if (!TextUtils.isEmpty(profile.birthday)) {
			if (profile.birthday.equals("未设置")) {
				birthdayView.setText("未设置");
			} else {
				birthdayView.setText(profile.birthday);
				birthdayView.setTextColor(Color.parseColor("#333333"));
			}
		}
		
		// The region row changes only when province and city are both non-empty. It reads
		// "province-city", so P and C give "P-C", unless country, province or city equals the
		// "未设置" placeholder.
		if (!TextUtils.isEmpty(profile.province)
                && !TextUtils.isEmpty(profile.city)) {
			if (profile.country.equals("未设置")||profile.province.equals("未设置")||profile.city.equals("未设置")) {
				birthAddressView.setText("未设置");
			} else {
				birthAddressView.setText(profile.province + "-" + profile.city);
				birthAddressView.setTextColor(Color.parseColor("#333333"));
			}
			
		}
		hideLoading();
	}

	@Override
	public void onPairEntered(String code, String message) {
		// Ends the loading state before showing the message; onCancel only shows its message and
		// leaves loading as it is.
		finishLoading();
		showMessage(message);
	}

	@Override
	public void onCancel(String code, String message) {
		showMessage(message);
	}

	@Override
	public void onPause() {
		// Pausing the page calls presenter.onFailure().
		presenter.onFailure();
	}
	
	/**
	 * Reads rsdk/province.json line by line into one string and expects a JSON array of objects,
	 * each with "name" and a "city" array of objects with "name". For example,
	 * [{"name":"P","city":[{"name":"C1"},{"name":"C2"}]}] gives provinceNames ["P"] and cityNames
	 * [["C1","C2"]].
	 */
	private void loadRegions() {
        StringBuilder data = new StringBuilder();
        try {
            AssetManager am = activity.getAssets();
            BufferedReader br = new BufferedReader(new InputStreamReader(am.open("rsdk" + File.separator + "province.json")));
            String str;
            while ((str = br.readLine()) != null) {
                data.append(str);
            }
        } catch (IOException e) {
            // After the error message is queued, parsing continues with whatever text was
            // collected so far.
            e.printStackTrace();
            messageHandler.sendEmptyMessage(MSG_PARSE_ERROR);
        }
        // Fresh lists replace the fields before parsing; the click handler checks them to decide
        // whether to load again.
        provinceNames = new ArrayList<>();
        cityNames = new ArrayList<>();
        try {
            JSONArray provincesArray = new JSONArray(data.toString());
            for (int i = 0, sizeI = provincesArray.length(); i < sizeI; i++) {
            	JSONObject proObj = provincesArray.getJSONObject(i);
                String provinceName = proObj.getString("name");
                provinceNames.add(provinceName);
                ArrayList<String> cities = new ArrayList<>();
                JSONArray citiesArray = proObj.getJSONArray("city");
                for (int j = 0, sizeJ = citiesArray.length(); j < sizeJ; j++) {
                    JSONObject cityObj = citiesArray.getJSONObject(j);
                    String cityName = cityObj.getString("name");
                    cities.add(cityName);
                }
                cityNames.add(cities);
            }
            // Sent only after every province has been parsed; a missing key or malformed JSON
            // jumps to the catch and posts the error instead.
            messageHandler.sendEmptyMessage(MSG_AREA_READY);
        } catch (JSONException e) {
            e.printStackTrace();
            messageHandler.sendEmptyMessage(MSG_PARSE_ERROR);
        }
    }
	
	private void showAreaPicker() {
        // A new picker is built on every call, so it always uses the current lists and the last
        // saved indexes.
        areaPicker = new OptionsPickerView.Builder(activity, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 indexes provinces and options2 indexes cities within that province.
                // Both indexes go to SdkPrefs so that setSelectOptions below preselects them next
                // time.
                selectedProvince = provinceNames.get(options1);
                //记录上次选择的省的下标
                SdkPrefs.setDetailAddressP(activity, options1);
                selectedCity = cityNames.get(options1).get(options2);
                //记录上次选择的市的下标
                SdkPrefs.setDetailAddressA(activity, options2);
            }
        }).setDecorView(contentLayout3).isDialog(false)
                .setLayoutRes(ResourceUtils.getLayoutId("rsdk_fw_picker_content", activity), new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView title = (TextView) v.findViewById(ResourceUtils.getId("rsdk_fw_ph_title_tv", activity));
                        final Button cancelBtn = (Button) v.findViewById(ResourceUtils.getId("rsdk_fw_pa_header_cancel_btn", activity));
                        final Button saveBtn = (Button) v.findViewById(ResourceUtils.getId("rsdk_fw_pc_confirm_btn", activity));
                        title.setText(activity.getString(ResourceUtils.getStringId("rsdk_fw_please_set_birth_address", activity)));
                        cancelBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                areaPicker.dismiss();
                            }
                        });
                        saveBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            	TrackManager.trackNode(activity, "account_home_done");
                                // returnData() must run before the address is built, because the
                                // address reads selectedProvince and selectedCity, which only the
                                // select listener above sets.
                                areaPicker.returnData();
                                areaPicker.dismiss();
                                // The address goes out as "中国,province,city", so province P and
                                // city C give "中国,P,C"; loading stays on until the presenter calls
                                // back.
                                String address = "中国," + selectedProvince + "," + selectedCity;
                                presenter.showTitle(address);
                                showLoading();
                            }
                        });
                    }
                })
                .setCyclic(false, false, false)
                .setSelectOptions(SdkPrefs.getDetailAddressP(activity),SdkPrefs.getDetailAddressA(activity))
                .setOutSideCancelable(true)
                .setLineSpacingMultiplier(2f)
                .build();
        areaPicker.setPicker(provinceNames, cityNames);
        areaPicker.show();
    }

    private void showBirthdayPicker() {
    	Calendar selectedDate = Calendar.getInstance();
        // Preselects the last saved year, month and day; the saved month is already zero-based, as
        // Calendar.set expects.
        selectedDate.set(SdkPrefs.getDetailBirthYear(activity), SdkPrefs.getDetailBirthMonth(activity),SdkPrefs.getDetailBirthDay(activity));
        Calendar startDate = Calendar.getInstance();
        // The selectable range runs from 1 January 1950 (startDate) to the moment the picker is
        // built, because endDate keeps getInstance()'s current time.
        Calendar endDate = Calendar.getInstance();
        startDate.set(1950, 0, 1);
        //开始时间
        birthdayPicker = new TimePickerView.Builder(activity, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The formatted date is split back into its parts so each can be stored. A pick of
                // 15 March 1990 gives "1990-03-15", which is stored as year 1990, month 2 (minus
                // one for Calendar) and day 15.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                
                birthday = formatter.format(date);
                try {
                	String[] temp = birthday.split("-");
					//记录上次选择的年份
					SdkPrefs.setDetailBirthYear(activity, Integer.parseInt(temp[0]));
					//记录上次选择的月份
					SdkPrefs.setDetailBirthMonth(activity, Integer.parseInt(temp[1])-1);
					//记录上次选择的日份
					SdkPrefs.setDetailBirthDay(activity, Integer.parseInt(temp[2]));
				} catch (NumberFormatException e) {
					// A parse failure only skips storing the preselection; the birthday field
					// already holds the formatted date.
					e.printStackTrace();
				}
                
                
            }
        }).setDecorView(contentLayout3).isDialog(false)
                .setLayoutRes(ResourceUtils.getLayoutId("rsdk_fw_time_picker_content", activity), new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView title = (TextView) v.findViewById(ResourceUtils.getId("rsdk_fw_ph_title_tv", activity));
                        final Button cancelBtn = (Button) v.findViewById(ResourceUtils.getId("rsdk_fw_pa_header_cancel_btn", activity));
                        final Button saveBtn = (Button) v.findViewById(ResourceUtils.getId("rsdk_fw_pc_confirm_btn", activity));
                        title.setText(activity.getString(ResourceUtils.getStringId("rsdk_fw_please_set_birthday", activity)));
                        cancelBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                birthdayPicker.dismiss();
                            }
                        });
                        saveBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            	TrackManager.trackNode(activity, "account_birthday_done");
                                birthdayPicker.returnData();
                                birthdayPicker.dismiss();
                                // Sends the yyyy-MM-dd birthday string through
                                // presenter.showError, then shows loading until the presenter
                                // responds.
                                presenter.showError(birthday);
                                showLoading();
                            }
                        });
                    }
                }) .setDate(selectedDate)
        		   .setRangDate(startDate, endDate)
        		   .setType(new boolean[]{true, true, true, false, false, false})
        		   .setLabel("", "", "", "", "", "")
        		   .setLineSpacingMultiplier(2f)
                   .setOutSideCancelable(true)
                   .build();
        birthdayPicker.show();
    }

    private void showSexPicker() {
        // Index 0 is "男" and index 1 is "女"; the index saved to SdkPrefs in the listener
        // preselects the wheel next time.
        final ArrayList<String> sexOptions = new ArrayList<>();
        sexOptions.add("男");
        sexOptions.add("女");
        sexPicker = new OptionsPickerView.Builder(activity, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                sex = sexOptions.get(options1);
                //记录上次选择的性别
                SdkPrefs.setDetailSex(activity,options1);
            }
        }).setDecorView(contentLayout3).isDialog(false)
                .setLayoutRes(ResourceUtils.getLayoutId("rsdk_fw_picker_content", activity), new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView title = (TextView) v.findViewById(ResourceUtils.getId("rsdk_fw_ph_title_tv", activity));
                        final Button cancelBtn = (Button) v.findViewById(ResourceUtils.getId("rsdk_fw_pa_header_cancel_btn", activity));
                        final Button saveBtn = (Button) v.findViewById(ResourceUtils.getId("rsdk_fw_pc_confirm_btn", activity));
                        title.setText(activity.getString(ResourceUtils.getStringId("rsdk_fw_please_select_sex", activity)));
                        cancelBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                sexPicker.dismiss();
                            }
                        });
                        saveBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            	TrackManager.trackNode(activity, "account_sex_done");
                                sexPicker.returnData();
                                sexPicker.dismiss();
                                // Turns the label into the code sent to the presenter: "男" sends
                                // "1" and "女" sends "2", the same codes onContactSelected maps
                                // back to display strings.
                                if (sex.equals("男")) {
                                	presenter.showMessage("1");
                                } else if (sex.equals("女")) {
                                	presenter.showMessage("2");
                                }
                                showLoading();
                            }
                        });
                    }
                })
                .setCyclic(false, false, false).setSelectOptions(SdkPrefs.getDetailSex(activity))
                .setLineSpacingMultiplier(2f)
                .setOutSideCancelable(true)
                .build();
        sexPicker.setPicker(sexOptions);
        sexPicker.show();
    }
    
    /**
     * Casts host to UserCenterLayer to switch pages by name, such as "set_avatar" or
     * "set_nick_name".
     */
    private void openPage(String pageName) {
    	((UserCenterLayer)host).navigateTo(pageName);
    }
}
