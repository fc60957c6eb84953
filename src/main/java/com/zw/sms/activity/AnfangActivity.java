/*
 * Shows and changes the security mode of the host whose number is stored in preferences, by
 * sending text commands through SmsSender and recording a pending state in the se_list table.
 * initData reads the 'se' and 'state' rows on every resume and picks which of the sync button,
 * mode text and busy icons are visible. The sync, mode and status handlers each send a command,
 * write 'syncing' or 'ing' into the matching row and switch the same views. The static instance
 * lets updatePage refresh an open screen or start a new one, and a separate button sends a remote
 * unlock command without touching the table.
 */
package com.zw.sms.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvavan.bean.Se_List;
import com.zw.sms.db.DBoperate;
import com.zw.sms.db.UserBaseActivity;
import com.zw.sms.toolkit.DialogDisplayer;
import com.zw.sms.toolkit.PreferencesUtils;
import com.zw.sms.toolkit.SmsSender;
import com.zw.sms.toolkit.StringUtil;

/**
 * 
 * @ClassName: AnfangActivity
 * @Description: 安防模式
 */
public class AnfangActivity extends UserBaseActivity implements View.OnClickListener {
	private Context context;

	/**
	 * 同步按钮
	 */
	private Button sf_tongbu;

	/**
	 * 在处理中图标
	 */
	private ImageView sf_chuli, status_chuli;

	/**
	 * Index of the selected mode, 0 to 3. It is both the dialog's preselected item and the number
	 * sent in the mode command, and it is loaded from the stored model text.
	 */
	private int flagLevel = 0;

	/**
	 * Reloaded from preferences in initData; the SQL updates in the click handlers use whichever
	 * value was loaded last.
	 */
	private String hostNumber;

	/**
	 * 请求的状态
	 */
	private TextView state, spnner_text;

	/**
	 * Set in onCreate and cleared in onDestroy, so updatePage only refreshes a screen that still
	 * exists.
	 */
	private static AnfangActivity instance = null;

	/**
	 * Codes returned by getSyncStatus and matched as 1, 2 and 3 by the switch in initData.
	 */
	private final int unSync = 1, syncing = 2, synced = 3;

	private int syncStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.anfang);
		context = this;
		instance = this;
		initHead(1, 1);
		top_title.setText(R.string.anfang_title);
		findViewById(R.id.lockModeBtn).setOnClickListener(this);
		top_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		top_right.setBackgroundResource(R.drawable.sync);
		top_right.setText("同步");
		top_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirming sends the sync command and marks the 'se' row 'syncing', so later
				// loads show the syncing background until the stored state changes.
				DialogDisplayer.showDialogWithCustomClicker(context, getString(R.string.synction),
						getString(R.string.isSyncSecure), getString(R.string.ok), getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								DialogDisplayer.closeProgressDialog();
								SmsSender.sendMessage(AnfangActivity.this, "sync:mode:sync");
								DBoperate db=new DBoperate(context);
								db.update("update se_list set state='syncing' where phone='" + hostNumber + "' and type='se'");
								db.close();
								sf_chuli.setVisibility(View.GONE);
								spnner_text.setVisibility(View.GONE);
								sf_tongbu.setVisibility(View.VISIBLE);
								sf_tongbu.setBackgroundResource(R.drawable.syncing_bg);
								Toast.makeText(context, "安防同步命令发送成功,请等待处理...", Toast.LENGTH_SHORT)
										.show();
							}
						}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								DialogDisplayer.closeProgressDialog();
							}
						});
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on each resume so that rows changed while the screen was hidden appear on
		// return.
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	/**
	 * If the screen is alive it rereads the table in place; otherwise it opens the screen, whose
	 * onResume then loads the data.
	 */
	public static void updatePage(Context context) {
		if (instance != null) {
			instance.initData();
		} else {
			context.startActivity(new Intent(context, AnfangActivity.class));
		}
	}

	private void initData() {
		hostNumber = PreferencesUtils.getStringByTargetKey("number");
		DBoperate db = new DBoperate(context);
		Se_List seB = db.getSeBean(hostNumber, "se");
		Se_List stateB = db.getSeBean(hostNumber, "state");
		db.close();
		// This local hides the field of the same name, which getSyncStatus still updates. Example:
		// a stored state of 'syncing' gives 2, so the syncing background is shown.
		int syncStatus = getSyncStatus(seB.getState());
		String store_shefang = seB.getModel();
		// An empty model keeps the previous flagLevel instead of resetting it to 0.
		if (StringUtil.isNotEmpty(store_shefang)) {
			flagLevel = Integer.parseInt(store_shefang);
		}

		boolean store_shefang_status = false;
		boolean store_state_status = false;
		// 'ing' means a request was sent and no reply has been stored yet. getSyncStatus counts
		// such a row as synced, so case 3 shows the busy icon instead of the mode text.
		if (seB.getState().equals("ing")) {
			store_shefang_status = true;
		}
		if (stateB.getState().equals("ing")) {
			store_state_status = true;
		}
		// The views are looked up here rather than in onCreate, so moshi and the listeners below
		// only get them once the first resume has run.
		sf_tongbu = (Button) findViewById(R.id.img11);
		spnner_text = (TextView) findViewById(R.id.sptext);
		sf_chuli = (ImageView) findViewById(R.id.img12);

		state = (TextView) findViewById(R.id.img3);
		status_chuli = (ImageView) findViewById(R.id.img32);

		moshi();
		// Asking for status sends the request and marks the 'state' row 'ing', which makes the
		// busy icon replace the status text on the next load.
		state.setOnClickListener(new View.OnClickListener() {// 请求状态
			@Override
			public void onClick(View v) {
				SmsSender.sendMessage(AnfangActivity.this, "statusSwitch:status:req");
				state.setVisibility(View.GONE);
				status_chuli.setVisibility(View.VISIBLE);
				DBoperate db = new DBoperate(context);
				db.update("update se_list set state='ing'  where phone='" + hostNumber + "' and type='state'");
				db.close();
			}
		});

		switch (syncStatus) {
		case 1:// 未同步
			spnner_text.setVisibility(View.GONE);
			sf_tongbu.setBackgroundResource(R.drawable.un_sync_bg);
			sf_tongbu.setVisibility(View.VISIBLE);
			break;
		case 2:// 同步中
			spnner_text.setVisibility(View.GONE);
			sf_tongbu.setVisibility(View.VISIBLE);
			sf_tongbu.setBackgroundResource(R.drawable.syncing_bg);
			break;
		case 3:// 已同步
			spnner_text.setVisibility(View.VISIBLE);
			sf_tongbu.setVisibility(View.GONE);
			// In the synced case the mode text is shown unless a mode change is pending. A model
			// outside 0 to 3 leaves the text as it was.
			if (store_shefang_status) {
				spnner_text.setVisibility(View.GONE);
				sf_chuli.setVisibility(View.VISIBLE);
			} else {
				sf_chuli.setVisibility(View.GONE);
				//0:离家布防模式， 1:居家布防模式
				if (store_shefang.equals("0")) {
					spnner_text.setText("离家模式");
				} else if (store_shefang.equals("1")) {
					spnner_text.setText("居家模式");
				} else if(store_shefang.equals("2")){
					spnner_text.setText("自由模式");
				}else if(store_shefang.equals("3")){
					spnner_text.setText("全关模式");
				}
			}
			if (store_state_status) {
				state.setVisibility(View.GONE);
				status_chuli.setVisibility(View.VISIBLE);
				// While a status request is pending, tapping the busy icon sends the same request
				// again and re-marks the row.
				status_chuli.setOnClickListener(new View.OnClickListener() {// 请求状态
					@Override
					public void onClick(View v) {
						SmsSender.sendMessage(AnfangActivity.this, "statusSwitch:status:req");
						state.setVisibility(View.GONE);
						status_chuli.setVisibility(View.VISIBLE);
						DBoperate db = new DBoperate(context);
						db.update("update se_list set state='ing'  where phone='" + hostNumber + "' and type='state'");
						db.close();
						Toast.makeText(context, "重新请求成功,请等待结果...", Toast.LENGTH_SHORT).show();
					}
				});
			} else {
				state.setVisibility(View.VISIBLE);
				status_chuli.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

//0:离家布防模式， 1:居家布防， 2:自由模式， 3:全关模式,
	public void moshi() {
		spnner_text.setOnClickListener(setModelOnClickListener);
		sf_tongbu.setOnClickListener(setModelOnClickListener);
		sf_chuli.setOnClickListener(setModelOnClickListener);
	}

	private View.OnClickListener setModelOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			moshisel();
		}
	};

	public void moshisel() {
		final String[] levels = { "离家模式", "居家模式", "自由模式", "全关模式" };
		// Picking a radio item only updates flagLevel. Nothing is sent until the positive button,
		// which sends the chosen index and marks the 'se' row 'ing'. Cancelling keeps the changed
		// flagLevel, so the next dialog opens on it. Example: choosing 居家模式 sends
		// "securitySwitch:mode:1".
		new AlertDialog.Builder(context).setTitle("模式设置").setIcon(R.drawable.ic_launcher)
				.setSingleChoiceItems(levels, flagLevel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						flagLevel = which;
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						Toast.makeText(context, "您已经选择" + levels[flagLevel] + ",请等待处理...", Toast.LENGTH_SHORT).show();
						SmsSender.sendMessage(AnfangActivity.this, "securitySwitch:mode:" + flagLevel);
						sf_chuli.setVisibility(View.VISIBLE);
						sf_tongbu.setVisibility(View.GONE);
						spnner_text.setVisibility(View.GONE);
						DBoperate db=new DBoperate(context);
						db.update("update se_list set state='ing' where phone='" + hostNumber + "' and type='se'");
						db.close();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).show();
	}

	@Override
	public void onClick(View v) {
		// Only the lock button is routed here. On confirmation it sends mode 4, which lies outside
		// the 0 to 3 range used by the mode dialog.
		switch (v.getId()) {
		// 手机开锁模式
		case R.id.lockModeBtn:
			new AlertDialog.Builder(context).setTitle("手机开锁").setIcon(R.drawable.ic_launcher)
					.setMessage("是否通过手机远程开锁？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							Toast.makeText(context, "您已经选择通过手机远程开锁,请等待处理...", Toast.LENGTH_SHORT).show();
							SmsSender.sendMessage(AnfangActivity.this, "securitySwitch:mode:4");
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					}).show();
			break;

		default:
			break;
		}
	}

	/**
	 * Maps the stored state text to 1, 2 or 3; 'ing' and 'default' (written by Tools after every
	 * host reply) count as synced. Unknown text or null leaves
	 * the field at its previous value, which starts at 0.
	 */
	private int getSyncStatus(String status) {
		if ("unSync".equals(status)) {
			this.syncStatus = unSync;
		} else if ("syncing".equals(status)) {
			this.syncStatus = syncing;
		} else if ("ing".equals(status) || "default".equals(status)) {
			this.syncStatus = synced;
		}
		return syncStatus;
	}

}
