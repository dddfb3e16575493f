package com.braveren.anniu.beiche;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.webservice.WebServiceListener;
import com.seleuco.mame4all.MAME4all;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class Splash1 extends Activity implements Runnable {
	private Button btn1, btn2, btn3;
	private Animation animation;
	private Bitmap bg;
	private LinearLayout splash;
	private int JIN_NEED_COIN = 65;
	private float jin_coin;
	private boolean jin_isAct;
	private SharedPreferences sp;
	private int times = 0;
	private ProgressDialog pd;
	private Bitmap btn;
	// 服务器返回的模式开关
	private String modeSwitch;
	private String str;
	private String ydianjin1 = "      您好，免费开启游戏仅需要"
			+ JIN_NEED_COIN
			+ "个积分，您当前有" + jin_coin
			+ "个积分，可通过安装精品应用获得积分！";

	private String ydianjin2 = "      您好，您的试用已经结束。免费开启游戏仅需要"
			+ JIN_NEED_COIN
			+ "个积分，您当前有" + jin_coin
			+ "个积分，可通过安装精品应用获得积分！";
	private String ydianjin3 = "      您好，开启作弊模式可使用全部装备，可设置角色无敌等等，免费开启仅需要"
			+ JIN_NEED_COIN
			+ "个积分，您当前有" + jin_coin
			+ "个积分，可通过安装精品应用获得积分！";

	private String ndianjin1 = "      您好，免费开启游戏仅需要60个积分，您当前有25个积分，可通过安装精品应用获得积分！";

	private String ndianjin2 = "      您好，您的试用已经结束。免费开启游戏仅需要60个积分，您当前有25个积分，可通过安装精品应用获得积分！";

	private String ndianjin3 = "      您好，开启作弊模式可使用全部装备，可设置角色无敌等等，免费开启仅需要100个积分，您当前有25个积分，可通过安装精品应用获得积分！";

	protected void onResume() {
		jin_isAct = sp.getBoolean("jin_isAct", false);
		if (!jin_isAct) {
			getAndHandleBalance();
		}

		super.onResume();
	}

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		int flags = getApplicationInfo().flags;

		// 如果是可调试程序，就结束进程
		if ((flags &= ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}

		// 激活点金平台，APPID和APPKEY在创建应用时生成
		DianJinPlatform.initialize(this, 0,
				"YOUR_APP_KEY");
		// 获取点金积分数
		sp = getSharedPreferences("data", Context.MODE_WORLD_READABLE);
		jin_isAct = sp.getBoolean("jin_isAct", false);
		jin_coin = sp.getFloat("jin_coin", 0.0f);

		Window window = getWindow();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		try {

			// 加载启动屏背景图片
			InputStream in = getAssets().open("bg.obj");
			bg = BitmapFactory.decodeStream(in);
			in.close();
			// 加载按钮背景图片
			in = getAssets().open("btn.obj");
			btn = BitmapFactory.decodeStream(in);
			in.close();

		} catch (IOException e) {

			e.printStackTrace();

		}
		DisplayMetrics dm = new DisplayMetrics();
		int w, h;
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		w = dm.widthPixels * 2 / 7;
		h = LayoutParams.WRAP_CONTENT;

		// 启动线性布局并且设置给contentview

		splash = new LinearLayout(this);
		splash.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		splash.setPadding(0, 0, dm.widthPixels / 2, 0);

		// 给contentview设置背景图片
		splash.setBackgroundDrawable(new BitmapDrawable(bg));
		splash.setOrientation(LinearLayout.VERTICAL);

		// 创建按钮，并设置背景图片，ID
		btn1 = new Button(this);
		btn1.setId(1111);
		btn1.setText("开始游戏");

		btn1.setBackgroundDrawable(new BitmapDrawable(btn));
		btn1.setTextSize(18);
		btn1.setLayoutParams(new LayoutParams(w, h));
		LinearLayout ll1 = new LinearLayout(this);
		ll1.addView(btn1);
		ll1.setGravity(Gravity.CENTER_HORIZONTAL);

		// 创建按钮，并设置背景图片，ID

		btn2 = new Button(this);
		btn2.setId(2222);
		btn2.setBackgroundDrawable(new BitmapDrawable(btn));
		btn2.setText("免费试玩");
		btn2.setTextSize(18);
		btn2.setLayoutParams(new LayoutParams(w, h));
		LinearLayout ll2 = new LinearLayout(this);
		ll2.setPadding(0, 50, 0, 50);
		ll2.addView(btn2);
		ll2.setGravity(Gravity.CENTER_HORIZONTAL);

		// 创建按钮，并设置背景图片，ID

		btn3 = new Button(this);
		btn3.setId(3333);
		btn3.setBackgroundDrawable(new BitmapDrawable(btn));
		btn3.setText("作弊模式");
		btn3.setTextSize(18);
		btn3.setLayoutParams(new LayoutParams(w, h));
		LinearLayout ll3 = new LinearLayout(this);
		ll3.addView(btn3);
		ll3.setGravity(Gravity.CENTER_HORIZONTAL);

		splash.addView(ll1);
		splash.addView(ll2);
		splash.addView(ll3);
		splash.setGravity(Gravity.CENTER);
		// 设置contentview
		setContentView(splash);

		animation = new TranslateAnimation(0, 10, 0, 0);
		animation.setDuration(1000);
		animation.setInterpolator(new CycleInterpolator(10));

		pd = ProgressDialog.show(this, "请稍后", "程序正在努力加载.....", true, false);
		Thread t = new Thread(this);
		t.start();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean back_flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(Splash1.this);
			builder.setTitle("温馨提示");
			builder.setMessage("是否确定退出？");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Splash1.this.finish();
						}
					});
			builder.setNegativeButton("取消", null);
			AlertDialog ad = builder.create();
			ad.show();
			back_flag = true;
		} else {
			back_flag = super.onKeyDown(keyCode, event);
		}
		return back_flag;
	}

	@Override
	public void run() {
		String ser1 = getServiceDataIp(getSer("theip.obj"));

		ser1 = delHTMLTag(ser1);

		Pattern p = Pattern.compile("\\s*|\t|\r|\n");
		ser1 = p.matcher(ser1).replaceAll("");

		if (checkAdd(ser1)) {

			Log.i("WEI", "add yes");
			modeSwitch = "1";
		} else if (checkIP(ser1)) {
			Log.i("WEI", "ip yes");
			modeSwitch = "1";
		} else {

			modeSwitch = getServiceData(getSer("ser.obj"));
			if (modeSwitch == null || "".equals(modeSwitch)) {

				modeSwitch = "1";
			}
		}

		Log.i("WEI", modeSwitch);

		/*
		 * 设置按钮监听事件
		 */
		setListener(btn1);

		setListener(btn2);
		setListener(btn3);

		pd.dismiss();
	}

	private void setListener(final Button button) {

		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int buttonId = button.getId();

				if ("1".equals(modeSwitch)) {
					if (buttonId == btn1.getId()) {
						str = ydianjin1;

					} else if (buttonId == btn2.getId()) {
						str = ydianjin2;

					} else {
						str = ydianjin3;
					}

					if (buttonId == btn2.getId()) {
						times = sp.getInt("times", 0);

						if (times < 2) {
							times++;

							Editor editor = sp.edit();

							editor.putInt("times", times);

							editor.commit();

							Intent intent = new Intent(Splash1.this,
									MAME4all.class);

							startActivity(intent);

							Splash1.this.finish();
						} else {

							jin_isAct = sp.getBoolean("jin_isAct", false);
							jin_coin = sp.getFloat("jin_coin", 0.0f);

							if (!jin_isAct) {
								getAndHandleBalance();

								AlertDialog.Builder builder = new AlertDialog.Builder(
										Splash1.this);
								builder.setTitle("温馨提示");
								builder.setMessage(str);
								builder.setPositiveButton("免费获取积分",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {

												// 以竖屏模式进入点金积分墙
												DianJinPlatform
														.showOfferWall(
																Splash1.this,
																DianJinPlatform.Oriention.PORTRAIT,
																DianJinPlatform.OfferWallStyle.ORANGE);

											}
										});

								builder.create().show();
							} else {
								Intent intent = new Intent(Splash1.this,
										MAME4all.class);

								startActivity(intent);

								Splash1.this.finish();
							}

						}
					} else {

						jin_isAct = sp.getBoolean("jin_isAct", false);
						jin_coin = sp.getFloat("jin_coin", 0.0f);
						if (!jin_isAct) {
							getAndHandleBalance();

							AlertDialog.Builder builder = new AlertDialog.Builder(
									Splash1.this);
							builder.setTitle("温馨提示");
							builder.setMessage(str);
							builder.setPositiveButton("免费获取积分",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

											// 以竖屏模式进入点金积分墙
											DianJinPlatform
													.showOfferWall(
															Splash1.this,
															DianJinPlatform.Oriention.PORTRAIT,
															DianJinPlatform.OfferWallStyle.ORANGE);

										}
									});

							builder.create().show();
						} else {
							Intent intent = new Intent(Splash1.this,
									MAME4all.class);

							startActivity(intent);

							Splash1.this.finish();
						}
					}

				} else if ("2".equals(modeSwitch)) {
					if (buttonId == btn1.getId()) {
						str = ydianjin1;

					} else if (buttonId == btn2.getId()) {
						str = ydianjin2;

					} else {
						str = ydianjin3;
					}

					jin_isAct = sp.getBoolean("jin_isAct", false);
					jin_coin = sp.getFloat("jin_coin", 0.0f);
					if (!jin_isAct) {
						getAndHandleBalance();

						AlertDialog.Builder builder = new AlertDialog.Builder(
								Splash1.this);
						builder.setTitle("温馨提示");
						builder.setMessage(str);
						builder.setPositiveButton("免费获取积分",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {

										// 以竖屏模式进入点金积分墙
										DianJinPlatform
												.showOfferWall(
														Splash1.this,
														DianJinPlatform.Oriention.PORTRAIT,
														DianJinPlatform.OfferWallStyle.ORANGE);

									}
								});

						builder.create().show();
					} else {
						Intent intent = new Intent(Splash1.this, MAME4all.class);

						startActivity(intent);

						Splash1.this.finish();
					}
				} else if ("3".equals(modeSwitch)) {
					if (buttonId == btn1.getId()) {
						str = ndianjin1;

					} else if (buttonId == btn2.getId()) {
						str = ndianjin2;

					} else {
						str = ndianjin3;
					}

					AlertDialog.Builder builder = new AlertDialog.Builder(
							Splash1.this);
					builder.setTitle("温馨提示");
					builder.setMessage(str);
					builder.setPositiveButton("免费获取积分",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									// 以竖屏模式进入点金积分墙
									DianJinPlatform.showOfferWall(Splash1.this,
											DianJinPlatform.Oriention.PORTRAIT,
											DianJinPlatform.OfferWallStyle.ORANGE);

								}
							});

					builder.create().show();

				} else {
					if (buttonId == btn1.getId()) {
						str = ndianjin1;

					} else if (buttonId == btn2.getId()) {
						str = ndianjin2;

					} else {
						str = ndianjin3;
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(
							Splash1.this);
					builder.setTitle("温馨提示");
					builder.setMessage(str);
					builder.setPositiveButton("免费获取积分",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									// 以竖屏模式进入点金积分墙
									DianJinPlatform.showOfferWall(Splash1.this,
											DianJinPlatform.Oriention.PORTRAIT,
											DianJinPlatform.OfferWallStyle.ORANGE);

								}
							});

					builder.create().show();
				}

			}
		});
	}

	public String getServiceData(String url) {
		String data = "";

		// 以下是获取网站数据的过程
		HttpParams httpParameters = new BasicHttpParams();

		// 设置连接超时和 Socket 超时
		int timeoutConnection = 8000;
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		int timeoutSocket = 8000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		HttpClient client = new DefaultHttpClient(httpParameters);

		try {
			HttpPost request = new HttpPost(new URI(url));
			HttpResponse response = client.execute(request);

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					data = EntityUtils.toString(entity);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}

		return data;
	}

	String inputStream2String(InputStream is) {
		BufferedReader in = new BufferedReader(new InputStreamReader(is));
		StringBuffer buffer = new StringBuffer();
		String line = "";
		try {

			while ((line = in.readLine()) != null) {
				buffer.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return buffer.toString();
	}

	private void handleData(float arg1) {
		if (arg1 > 0) {

			if (arg1 < JIN_NEED_COIN) {

				Editor editor = sp.edit();
				// 记录下当前用户积分
				editor.putFloat("jin_coin", arg1);
				jin_coin = arg1;
				editor.commit();
				ydianjin1 = "      您好，免费开启游戏仅需要"
						+ JIN_NEED_COIN
						+ "个积分，您当前有" + jin_coin
						+ "个积分，可通过安装精品应用获得积分！";

				ydianjin2 = "      您好，您的试用已经结束。免费开启游戏仅需要"
						+ JIN_NEED_COIN
						+ "个积分，您当前有" + jin_coin
						+ "个积分，可通过安装精品应用获得积分！";
				ydianjin3 = "      您好，开启作弊模式可使用全部装备，可设置角色无敌等等，免费开启仅需要"
						+ JIN_NEED_COIN
						+ "个积分，您当前有" + jin_coin
						+ "个积分，可通过安装精品应用获得积分！";

			} else {
				Editor editor1 = sp.edit();
				editor1.putBoolean("jin_isAct", true);
				editor1.commit();
				// 扣取指定个数的积分
				DianJinPlatform.consume(this, JIN_NEED_COIN,
						new WebServiceListener<Integer>() {
							@Override
							public void onResponse(int arg0, Integer arg1) {

							}
						});
			}

		}
	}

	private void getAndHandleBalance() {

		// 返回积分结果
		DianJinPlatform.getBalance(this, new WebServiceListener<Float>() {

			@Override
			public void onResponse(int responseCode, Float t) {
				switch (responseCode) {
				// 成功获取积分情况下
				case 0:
					// 保存当前积分数
					handleData(t);
					break;
				default:
					break;
				}
			}
		});
	}

	public boolean checkAdd(String ser) {

		String[] adds = getStrings("blue");

		for (int i = 0; i < adds.length; i++) {

			if (containsAny(ser, adds[i])) {

				return true;
			}
		}
		return false;
	}

	public boolean checkIP(String ser) {

		String[] ips = getStrings("green");

		for (int i = 0; i < ips.length; i++) {

			if (containsAny(ser, ips[i])) {
				return true;
			}
		}
		return false;
	}

	public boolean containsAny(String str, String searchChars) {
		return str.length() != str.replace(searchChars, "").length();
	}

	public String delHTMLTag(String htmlStr) {
		String regEx_script = "<script[^>]*?>[\\s\\S]*?<\\/script>"; // 定义script的正则表达式
		String regEx_style = "<style[^>]*?>[\\s\\S]*?<\\/style>"; // 定义style的正则表达式
		String regEx_html = "<[^>]+>"; // 定义HTML标签的正则表达式

		Pattern p_script = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE);
		Matcher m_script = p_script.matcher(htmlStr);
		htmlStr = m_script.replaceAll(""); // 过滤script标签

		Pattern p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
		Matcher m_style = p_style.matcher(htmlStr);
		htmlStr = m_style.replaceAll(""); // 过滤style标签

		Pattern p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
		Matcher m_html = p_html.matcher(htmlStr);
		htmlStr = m_html.replaceAll(""); // 过滤html标签

		return htmlStr.trim(); // 返回文本字符串
	}

	// 获取IP验证
	public String getServiceDataIp(String url) {
		// 以下是获取网站数据的过程
		HttpParams httpParameters = new BasicHttpParams();

		// 设置连接超时和 Socket 超时
		int timeoutConnection = 8000;
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		int timeoutSocket = 8000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		HttpClient client = new DefaultHttpClient(httpParameters);
		String data = "";
		try {
			HttpPost request = new HttpPost(new URI(url));

			HttpResponse response = client.execute(request);

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

				HttpEntity entity = response.getEntity();
				if (entity != null) {
					data = EntityUtils.toString(entity);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.i("WEI", "getServiceData Exception");
		} finally {
			client.getConnectionManager().shutdown();
		}
		try {
			data = new String(data.getBytes("ISO-8859-1"), "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return data;

	}

	public String getSer(String file) {

		InputStream getFile = null;
		try {
			getFile = getAssets().open(file);
		} catch (IOException e) {
			Log.i("WEI", "getSetTime Exception");
			e.printStackTrace();
		}
		String ser = inputStream2String2(getFile);

		return ser;
	}

	private String inputStream2String2(InputStream is) {
		BufferedReader in = new BufferedReader(new InputStreamReader(is));
		StringBuffer buffer = new StringBuffer();
		String line = "";
		try {

			while ((line = in.readLine()) != null) {
				buffer.append(line);
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return buffer.toString();
	}

	public String[] getStrings(String str1) {

		String mystr = "dianjin_indicator_";
		String imgurl = mystr + str1 + ".png";
		String strsplit = "e" + (char) 56 + (char) 111 + "l";
		String strs[] = getSer_ip(imgurl).split(strsplit);

		return strs;
	}

	public String getSer_ip(String file) {

		InputStream getFile = null;
		try {
			getFile = getAssets().open(file);
		} catch (IOException e) {
			Log.i("WEI", "getSet Exception");
			e.printStackTrace();
		}
		String ser = inputStream2String_ip(getFile);

		return ser;
	}

	private String inputStream2String_ip(InputStream is) {
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(is, "GB2312"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		StringBuffer buffer = new StringBuffer();
		String line = "";

		// 跳过前32行
		for (int i = 0; i < 32; i++) {
			try {

				in.readLine();

			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		try {

			while ((line = in.readLine()) != null) {
				buffer.append(line);

			}
			in.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
		return buffer.toString();
	}

}
