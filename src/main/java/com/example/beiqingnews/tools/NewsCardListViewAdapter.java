/*
 * Binds a list of NewsCard items to list rows, building each row once per position and keeping it
 * in a map so later calls return the same view. For a new row, getView fills the image, text,
 * up/down counts and up to three related-link rows, and wires every click. Link rows open a VIEW
 * intent. The up and down buttons start a thread that calls top or stepOn and then posts a message
 * to the handler, and the comment button opens CommentActivity only when a stored email exists.
 * top and stepOn write the server's reply into the shared number field, which the handler shows in
 * the TextView carried by the message. Every getView call, cached or not, shows or hides the two
 * dujiabaodao panels from i, which setI changes before asking for a redraw.
 */
package com.example.beiqingnews.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.beiqingnews.R;
import com.example.beiqingnews.activity.CommentActivity;
import com.example.beiqingnews.entity.NewsCard;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.ParseException;

//baseadapterlistview的适配器
public class NewsCardListViewAdapter extends BaseAdapter {
	private Context context;
	private List<NewsCard> data;
	private AsyncImageLoader asyncImageLoader;
	private Bitmap defaultbmp;
	private FileCache fileCache;
	private Network network;
	/**
	 * Holds the count last returned by top or stepOn. It is written on a click's worker thread and
	 * read by the handler, and one field serves both up and down replies.
	 */
	private String number = "0";//顶和踩的次数
	private SharedPreferences sp;
	/**
	 * Any value other than 0 makes getView show both dujiabaodao panels; 0 hides them.
	 */
	private int i = 0;// 功能版的
	private boolean top = false;
	private boolean stepOn = false;
	/**
	 * Rows already built, keyed by list position. A row's bound content stays fixed until setData
	 * clears this map.
	 */
	private Map<Integer, View> map=new HashMap<Integer, View>();
	
	/********************* 异步处理顶和踩 Start **********************/
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 0 comes from the up button and any other value from the down button. Both
			// branches write the shared number into the TextView in obj, so the label shows
			// whatever the last finished request stored.
			if (msg.what == 0) {
				// text不能证明的是 这个人是否以前点过顶 这里后边再想办法
				if (checkConnection() == true || isWifi(context) == true) {
					TextView tv = (TextView) msg.obj;
					tv.setText("(" + number + ")");
					Toast.makeText(context, "顶一条", 1000).show();
				} else {
					Toast.makeText(context, "网络未连接", 1000).show();
				}

			} else {
				// 踩一条
				if (checkConnection() == true || isWifi(context) == true) {
					TextView tv = (TextView) msg.obj;
					tv.setText("(" + number + ")");
					Toast.makeText(context, "踩一条", 1000).show();
				} else {
					Toast.makeText(context, "网络未连接", 1000).show();
				}

			}

		}
	};

	/************************* 异步处理顶和踩 End ************************/

	public NewsCardListViewAdapter(Context context, List<NewsCard> list) {
		this.asyncImageLoader = new AsyncImageLoader();
		this.data = list;
		this.context = context;
		this.defaultbmp = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.noimage);
		fileCache = new FileCache();
		network = new Network();
		// The comment click reads "email" and "id" from "USERS".
		sp = context.getSharedPreferences("USERS", Context.MODE_PRIVATE);

	}


	public int getI() {
		return i;
	}

	// 根据点击的那个设置顶的时候Visable
	public void setI(int i) {
		this.i = i;
		// The redraw makes the list call getView again for visible rows, and getView reapplies
		// panel visibility even to cached rows, which is how the new value reaches them.
		this.notifyDataSetChanged();
	}

	public void setData(List<NewsCard> list) {
		// The list is replaced and a redraw is requested. The rows built for the old list are
		// dropped, so each position is built again from the new one.
		this.data = list;
		this.map.clear();
		this.notifyDataSetChanged();
	}

	public int getCount() {
		// The list given to the constructor or setData must not be null, since its size is read
		// directly.
		return data.size();
	}

	public Object getItem(int position) {

		return data.get(position);
	}

	public long getItemId(int position) {
		// The position serves as the id, so ids change meaning after setData.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		
		// A row built earlier for this position is returned as is. The convertView the list offers
		// is not used, so each position keeps its own view until setData.
		View rowView = this.map.get(position);
		
		ViewCache viewCache;

		// 先判断rowview时候为null ，然后再去初始化cache


		if (rowView == null) {
			// 初始化 界面
			LayoutInflater inflater = (LayoutInflater) (context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
			rowView = inflater.inflate(R.layout.newscard_item, null);

			// 定义viewcache然后在根据位置更新布局 保存到map里面去
			viewCache = new ViewCache(rowView);

			final NewsCard newscard = data.get(position);

			String imageUrl = newscard.getImage();
			// Related links and their titles arrive as one string joined by three pipe characters;
			// split takes a regex, so each pipe is escaped. For example "a|||b" gives ["a","b"],
			// and "" gives one empty element. Titles and links are paired by index.
			final String[] otherlink = newscard.getOtherLink().split("\\|\\|\\|");
			final String sourceLink = newscard.getSourceLink();
			String[] otherLinkTitle = newscard.getOtherLinkTitle().split("\\|\\|\\|");
			ImageView imageView = viewCache.getIv_newscard_image();
			final int id = newscard.getId();

			// 加载图片
			if (!imageUrl.equals(Path.SERVER)) {// 判断imageurl是否为空
			
				
				imageView.setTag(imageUrl);
				// A bitmap that fileCache already holds is shown at once; otherwise
				// asyncImageLoader fetches it and the callback saves it for the next time.
				Bitmap bmpFromSD = fileCache.getBmp(imageUrl);
				if(bmpFromSD!=null){
					// 用BitmapDrawable来显示
					BitmapDrawable bitmapDrawable = new BitmapDrawable(bmpFromSD);
					imageView.setBackgroundDrawable(bitmapDrawable);
					try {
						bmpFromSD.isRecycled();
					} catch (Exception e) {
					}
					
					
				}else{
					// The callback writes into this row's own image view, which stays tied to this
					// position through the map even if it runs after the row scrolls away.
					asyncImageLoader.loadDrawable(imageUrl,
							new AsyncImageLoader.ImageCallback() {

								public void imageLoaded(Drawable imageDrawable,
										String imageUrl) {

									// drawToBmp yields null for a null drawable, so the save and
									// display below then receive null.
									Bitmap bitmap = drawToBmp(imageDrawable);// 把drawable转化为bmp

									// The URL here is the callback's argument, tested the same way
									// as before loading.
									if (!imageUrl
											.equals(Path.SERVER)) {
										fileCache.savaBmpData(imageUrl,
												bitmap);								
										BitmapDrawable bitmapDrawable = new BitmapDrawable(
												bitmap);
										imageView
												.setBackgroundDrawable(bitmapDrawable);
									}

								}
							});
				}
				

			} else {
				imageView.setVisibility(View.GONE);
			}

			// //////// 加载标题标题///////////////////////////////////
			viewCache.getTv_newscard_title().setText(
					data.get(position).getSubTitle());

			// ///////加载内容////////////////////////////////////////////
			viewCache.getTv_newscard_content().setText(
					"\t\t" + data.get(position).getContent());

			// //////////////加载时间///////////////////////////////////////
			viewCache.getTv_newscard_time().setText(
					data.get(position).getUploadTime());

			// /////////加载顶和踩的次数//////////////////////////////////

			viewCache.getTv_newscard_top().setText(
					"(" + data.get(position).getUp() + ")");

			// Counts come straight from the card at build time; later taps change only the label
			// text, not the card.
			viewCache.getTv_newsscard_stepOn().setText(
					"(" + data.get(position).getDown() + ")");

			// The title count picks which link rows are filled. With three, each row gets its own
			// title. With two, the middle row is hidden and the second title goes to the third
			// row. With one, only the third row stays; an empty title string also lands here as
			// one empty title. Any other count leaves all three rows as the layout defines them.
			if (otherLinkTitle.length == 3) {
				viewCache.getTv_xiangguanbaodao1().setText(otherLinkTitle[0]);
				viewCache.getTv_xiangguanbaodao2().setText(otherLinkTitle[1]);
				viewCache.getTv_xiangguanbaodao3().setText(otherLinkTitle[2]);
				// Each row opens the link at the same index as its title through a VIEW intent
				// started from the adapter's context.
				viewCache.getRl_preference_item1().setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setAction("android.intent.action.VIEW");
								Uri content_url = Uri.parse(otherlink[0]);
								intent.setData(content_url);
								context.startActivity(intent);
							}
						});
				viewCache.getRl_preference_item2().setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setAction("android.intent.action.VIEW");
								Uri content_url = Uri.parse(otherlink[1]);
								intent.setData(content_url);
								context.startActivity(intent);
							}
						});
				viewCache.getRl_preference_item3().setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setAction("android.intent.action.VIEW");
								Uri content_url = Uri.parse(otherlink[2]);
								intent.setData(content_url);
								context.startActivity(intent);
							}
						});
				
				
			} else if (otherLinkTitle.length == 2) {
				viewCache.getTv_xiangguanbaodao1().setText(otherLinkTitle[0]);
				// With two titles, the third row shows the second title and opens otherlink[1].
				viewCache.getTv_xiangguanbaodao3().setText(otherLinkTitle[1]);
				viewCache.getRl_preference_item2().setVisibility(View.GONE);
				viewCache.getRl_preference_item1().setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setAction("android.intent.action.VIEW");
								Uri content_url = Uri.parse(otherlink[0]);
								intent.setData(content_url);
								context.startActivity(intent);
							}
						});
				// This listener uses index 1, matching the second title placed in this row above.
				viewCache.getRl_preference_item3().setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setAction("android.intent.action.VIEW");
								Uri content_url = Uri.parse(otherlink[1]);
								intent.setData(content_url);
								context.startActivity(intent);

							}
						});
			} else if (otherLinkTitle.length == 1) {
				viewCache.getTv_xiangguanbaodao3().setText(otherLinkTitle[0]);
				viewCache.getRl_preference_item1().setVisibility(View.GONE);
				viewCache.getRl_preference_item2().setVisibility(View.GONE);
				// With one title, the remaining third row opens the first link.
				viewCache.getRl_preference_item3().setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setAction("android.intent.action.VIEW");
								Uri content_url = Uri.parse(otherlink[0]);
								intent.setData(content_url);
								context.startActivity(intent);
							}
						});
			}
			// A card without a source link title shows a fixed default label.
			if (data.get(position).getSourceLinkTitle() == null) {
				viewCache.getTv_dujiabaodao().setText("独家报道");
			} else {
				viewCache.getTv_dujiabaodao().setText(
						data.get(position).getSourceLinkTitle());
			}
			viewCache.getDujiabaodao2().setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The source link opens only when it differs from that default label.
							// The click is bound to dujiabaodao2, which stays hidden while i is 0.
							if (!sourceLink.equals("独家报道")) {
								Intent intent = new Intent();
								intent.setAction("android.intent.action.VIEW");
								Uri content_url = Uri.parse(sourceLink);
								intent.setData(content_url);
								context.startActivity(intent);
							}
						}
					});

			// ////////////顶一下 踩一下/////////////////////////////////////////////////
			// 开启线程 上传点击的信息 与 返回当前的顶 和 踩的次数 来显示
			// 判断是 顶 还是 踩
			final TextView textTop = viewCache.getTv_newscard_top();
			final TextView textStepOn = viewCache.getTv_newsscard_stepOn();
			// Each click starts a new thread because top makes a network call. The message is sent
			// only after top returns, so the handler shows the number this call stored or one a
			// later call overwrote.
			viewCache.getIv_newsscard_top().setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Thread thread = new Thread(new Runnable() {
						@Override
						public void run() {
							Message message = new Message();
							message.what = 0;
							// The row's label travels in obj so the handler updates this row and
							// not another.
							message.obj = textTop;
							top(id);
							handler.sendMessage(message);
						}
					});
					thread.start();
				}
			});
			// Same flow as the up button, with what 1 and stepOn, so both kinds of reply share the
			// number field.
			viewCache.getIv_newsscard_stepOn().setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							new Thread(new Runnable() {
								@Override
								public void run() {
									Message message = new Message();
									message.what = 1;
									message.obj = textStepOn;
									stepOn(id);
									handler.sendMessage(message);
								}
							}).start();
						}
					});

			// ///////////////////////////////评论////////////////////////////
			viewCache.getTv_newscard_comment().setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// An empty or missing email means not logged in. The id defaults to 0
							// and is passed on only when an email is present.
							String email = sp.getString("email", "");
							int userId = sp.getInt("id", 0);
							if (email.length() > 0) {
								Intent intent = new Intent(context,CommentActivity.class);
								Bundle bundle = new Bundle();
								bundle.putInt("cardId", id);
								bundle.putInt("userId", userId);
								// CommentActivity receives cardId and userId inside a Bundle
								// stored under the extra name bundle.
								intent.putExtra("bundle", bundle);
								// The slide transition that follows casts the context to Activity,
								// so this adapter must be built with an Activity for this click to
								// work.
								context.startActivity(intent);
								((Activity) context).overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);

							} else {
								AlertDialog.Builder builder = new AlertDialog.Builder(context);
								builder.setMessage("您必须先注册或者登录才能评论新闻");
								builder.setTitle("提示");
								builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										});
								AlertDialog alertDialog = builder.create();
								// Back or an outside touch can't dismiss the dialog; only OK
								// closes it.
								alertDialog.setCancelable(false);
								alertDialog.show();

							}

						}
					});
			//add cache
			this.map.put(position, rowView);
		}
		
		// A fresh ViewCache is made even for cached rows. Its getters look views up lazily, so
		// only the two panels are searched here.
		viewCache = new ViewCache(rowView);
		
		// This runs on every call, so a change made through setI reaches cached rows as well as
		// new ones.
		if (i == 0) {
			viewCache.getDujiabaodao1().setVisibility(View.GONE);
			viewCache.getDujiabaodao2().setVisibility(View.GONE);
		} else {
			viewCache.getDujiabaodao1().setVisibility(View.VISIBLE);
			viewCache.getDujiabaodao2().setVisibility(View.VISIBLE);
		}


		return rowView;
	}

	/**************************** 顶 的函数实现 ******************************/
	public void top(int id) {
		try {
			// The card id goes into the path, and the reply string becomes the new number. For id
			// 7 the path ends in cardUp/7.do.
			String uploadUrl = Path.SERVER + "bq_mgr/bq/webServiceMgr/axis2Controller/cardUp/" + id + ".do";
			// Parse and IO errors are caught silently, leaving number at its previous value, which
			// the handler then shows as if it were the reply.
			number = network.getTopAndStepOn(uploadUrl);
		} catch (ParseException e) {

		} catch (IOException e) {
		}
	}

	/**************************** 顶 的函数实现 ******************************/

	/**************************** 踩 的函数实现 ******************************/
	public void stepOn(int id) {
		try {
			// Same as top but on the cardDown path, and it writes into the same number field.
			String uploadUrl = Path.SERVER + "bq_mgr/bq/webServiceMgr/axis2Controller/cardDown/" + id + ".do";
			number = network.getTopAndStepOn(uploadUrl);

		} catch (ParseException e) {

		} catch (IOException e) {
		}
	}

	/**************************** 踩 的函数实现 ******************************/

	@Override
	public boolean isEnabled(int position) {
		// Returning false for every position keeps whole rows from being selected; only the
		// buttons and link rows inside respond.
		return false;
	}

	public Bitmap drawToBmp(Drawable d) {

		Bitmap bitmap = null;

		if (d != null) {
			// The cast means any drawable that isn't a BitmapDrawable throws ClassCastException
			// here.
			BitmapDrawable bd = (BitmapDrawable) d;
			bitmap = bd.getBitmap();
		}

		return bitmap;
	}

	/**
	 * Wraps one row view and finds each child by id on first request, keeping it so later calls
	 * skip findViewById. The setters replace a kept reference without touching the layout.
	 */
	public class ViewCache {
		private View view;
		private ImageView iv_newscard_image;
		private TextView tv_newscard_content;
		private TextView tv_newscard_title;
		private TextView tv_newscard_time;
		private ImageButton tv_newscard_comment;
		private ImageButton iv_newsscard_top;
		private ImageButton iv_newsscard_stepOn;
		private TextView tv_newscard_top;
		private TextView tv_newsscard_stepOn;
		private TextView tv_xiangguanbaodao1;
		private TextView tv_xiangguanbaodao2;
		private TextView tv_xiangguanbaodao3;
		private RelativeLayout rl_preference_item1;
		private RelativeLayout rl_preference_item2;
		private RelativeLayout rl_preference_item3;
		private RelativeLayout dujiabaodao1;
		private RelativeLayout dujiabaodao2;
		private TextView tv_dujiabaodao;
		private TextView tv_newscard_comment_number;

		public ViewCache(View v) {
			this.view = v;

		}

		public ImageButton getTv_newscard_comment() {
			// Each getter follows this pattern: look up once on null, then return the stored
			// reference.
			if (tv_newscard_comment == null) {
				tv_newscard_comment = (ImageButton) view
						.findViewById(R.id.tv_newscard_comment);

			}
			return tv_newscard_comment;
		}

		public void setTv_newscard_comment(ImageButton tv_newscard_comment) {
			this.tv_newscard_comment = tv_newscard_comment;
		}

		public ImageButton getIv_newsscard_top() {
			if (iv_newsscard_top == null) {
				iv_newsscard_top = (ImageButton) view
						.findViewById(R.id.iv_newsscard_top);

			}
			return iv_newsscard_top;
		}

		public void setIv_newsscard_top(ImageButton iv_newsscard_top) {
			this.iv_newsscard_top = iv_newsscard_top;
		}

		public ImageButton getIv_newsscard_stepOn() {
			if (iv_newsscard_stepOn == null) {
				iv_newsscard_stepOn = (ImageButton) view
						.findViewById(R.id.iv_newsscard_stepOn);

			}
			return iv_newsscard_stepOn;
		}

		public void setIv_newsscard_stepOn(ImageButton iv_newsscard_stepOn) {
			this.iv_newsscard_stepOn = iv_newsscard_stepOn;
		}

		public TextView getTv_newscard_top() {
			if (tv_newscard_top == null) {
				tv_newscard_top = (TextView) view
						.findViewById(R.id.tv_newscard_top);

			}
			return tv_newscard_top;
		}

		public void setTv_newscard_top(TextView tv_newscard_top) {
			this.tv_newscard_top = tv_newscard_top;
		}

		public TextView getTv_newsscard_stepOn() {
			if (tv_newsscard_stepOn == null) {
				tv_newsscard_stepOn = (TextView) view
						.findViewById(R.id.tv_newsscard_stepOn);

			}
			return tv_newsscard_stepOn;
		}

		public void setTv_newsscard_stepOn(TextView tv_newsscard_stepOn) {
			this.tv_newsscard_stepOn = tv_newsscard_stepOn;
		}

		public TextView getTv_xiangguanbaodao1() {
			if (tv_xiangguanbaodao1 == null) {
				tv_xiangguanbaodao1 = (TextView) view
						.findViewById(R.id.tv_xiangguanbaodao1);

			}
			return tv_xiangguanbaodao1;
		}

		public void setTv_xiangguanbaodao1(TextView tv_xiangguanbaodao1) {
			this.tv_xiangguanbaodao1 = tv_xiangguanbaodao1;
		}

		public TextView getTv_xiangguanbaodao2() {
			if (tv_xiangguanbaodao2 == null) {
				tv_xiangguanbaodao2 = (TextView) view
						.findViewById(R.id.tv_xiangguanbaodao2);

			}
			return tv_xiangguanbaodao2;
		}

		public void setTv_xiangguanbaodao2(TextView tv_xiangguanbaodao2) {
			this.tv_xiangguanbaodao2 = tv_xiangguanbaodao2;
		}

		public TextView getTv_xiangguanbaodao3() {
			if (tv_xiangguanbaodao3 == null) {
				tv_xiangguanbaodao3 = (TextView) view
						.findViewById(R.id.tv_xiangguanbaodao3);

			}
			return tv_xiangguanbaodao3;
		}

		public void setTv_xiangguanbaodao3(TextView tv_xiangguanbaodao3) {
			this.tv_xiangguanbaodao3 = tv_xiangguanbaodao3;
		}

		public RelativeLayout getRl_preference_item1() {
			if (rl_preference_item1 == null) {
				rl_preference_item1 = (RelativeLayout) view
						.findViewById(R.id.rl_preference_item1);

			}
			return rl_preference_item1;
		}

		public void setRl_preference_item1(RelativeLayout rl_preference_item1) {
			this.rl_preference_item1 = rl_preference_item1;
		}

		public RelativeLayout getRl_preference_item2() {
			if (rl_preference_item2 == null) {
				rl_preference_item2 = (RelativeLayout) view
						.findViewById(R.id.rl_preference_item2);

			}
			return rl_preference_item2;
		}

		public void setRl_preference_item2(RelativeLayout rl_preference_item2) {
			this.rl_preference_item2 = rl_preference_item2;
		}

		public RelativeLayout getRl_preference_item3() {
			if (rl_preference_item3 == null) {
				rl_preference_item3 = (RelativeLayout) view
						.findViewById(R.id.rl_preference_item3);

			}
			return rl_preference_item3;
		}

		public void setRl_preference_item3(RelativeLayout rl_preference_item3) {
			this.rl_preference_item3 = rl_preference_item3;
		}

		public RelativeLayout getDujiabaodao1() {
			if (dujiabaodao1 == null) {
				dujiabaodao1 = (RelativeLayout) view
						.findViewById(R.id.dujiabaodao1);

			}
			return dujiabaodao1;
		}

		public void setDujiabaodao1(RelativeLayout dujiabaodao1) {
			this.dujiabaodao1 = dujiabaodao1;
		}

		public RelativeLayout getDujiabaodao2() {
			if (dujiabaodao2 == null) {
				dujiabaodao2 = (RelativeLayout) view
						.findViewById(R.id.dujiabaodao2);

			}
			return dujiabaodao2;
		}

		public void setDujiabaodao2(RelativeLayout dujiabaodao2) {
			this.dujiabaodao2 = dujiabaodao2;
		}

		public TextView getTv_dujiabaodao() {
			if (tv_dujiabaodao == null) {
				tv_dujiabaodao = (TextView) view
						.findViewById(R.id.tv_dujiabaodao);

			}
			return tv_dujiabaodao;
		}

		public void setTv_dujiabaodao(TextView tv_dujiabaodao) {
			this.tv_dujiabaodao = tv_dujiabaodao;
		}

		public TextView getTv_newscard_title() {
			if (tv_newscard_title == null) {
				tv_newscard_title = (TextView) view
						.findViewById(R.id.tv_newscard_title);

			}
			return tv_newscard_title;
		}

		public void setTv_newscard_title(TextView tv_newscard_title) {
			this.tv_newscard_title = tv_newscard_title;
		}

		public TextView getTv_newscard_content() {
			if (tv_newscard_content == null) {
				tv_newscard_content = (TextView) view
						.findViewById(R.id.tv_newscard_content);

			}
			return tv_newscard_content;
		}

		public void setTv_newscard_content(TextView tv_newscard_content) {
			this.tv_newscard_content = tv_newscard_content;
		}

		public TextView getTv_newscard_time() {
			if (tv_newscard_time == null) {
				tv_newscard_time = (TextView) view
						.findViewById(R.id.tv_newscard_time);

			}
			return tv_newscard_time;
		}

		public void setTv_newscard_time(TextView tv_newscard_time) {
			this.tv_newscard_time = tv_newscard_time;
		}

		public ImageView getIv_newscard_image() {
			if (iv_newscard_image == null) {
				iv_newscard_image = (ImageView) view
						.findViewById(R.id.iv_newscard_image);

			}
			return iv_newscard_image;
		}

		public void setIv_newscard_image(ImageView iv_newscard_image) {
			this.iv_newscard_image = iv_newscard_image;
		}

	}

	public boolean checkConnection() {
		// 网络连接判断
		ConnectivityManager connectivityManager = (ConnectivityManager) (context
				.getSystemService(Context.CONNECTIVITY_SERVICE));
		// With no active network the result is false; otherwise the active network's isAvailable
		// decides.
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null) { // 有网络连接

			return networkInfo.isAvailable();
		} else { // 无网络连接
			return false;
		}
	}

	/**
	 * Check if there is any connectivity to a Wifi network
	 * 
	 * @param mContext
	 * @return true if the active network is WIFI
	 */
	public boolean isWifi(Context mContext) {
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// Compares the active network's type name with WIFI. The handler counts the device as
		// online when either this or checkConnection returns true.
		if (activeNetInfo != null
				&& activeNetInfo.getTypeName().equals("WIFI")) {
			return true;
		} else {
			return false;
		}
	}

	
	
}
