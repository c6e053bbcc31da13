/*
 * Binds a list of BiaoQian columns to a home-screen list and picks one of five row layouts for
 * each entry by matching its column name against five fixed strings. The caller hands over the
 * data with setList, and the hosting list view then calls getItemViewType and getView. getView
 * inflates or recycles a row and stores that row type's holder as the view tag. It then fills a
 * nested horizontal list or grid with the column's PicList entries through a new child adapter.
 * Taps on nested items or headers start detail activities with label extras, and the tag-photo
 * row's detail area goes to a callback registered with setNewCustomCallBack.
 */
package com.telteza.app.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.customview.CustomGridView;
import com.project.imageloader.DisplayImageOptionsUtils;
import com.telteza.app.R;
import com.telteza.app.entity.BiaoQian;
import com.telteza.app.entity.ztEntity.PicList;
import com.telteza.app.ui.home.activity.FriendsDetailActivity;
import com.telteza.app.ui.home.activity.GridFeedActivity;
import com.telteza.app.ui.home.activity.PhotoDetailActivity;
import com.telteza.app.ui.home.activity.RecommendedDetailActivity;
import com.telteza.app.ui.home.activity.SkyHotDetailActivity;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;

public class SkyDiscoveryAdapter extends BaseAdapter {
	private final Context mContext;
	/**
	 * Starts empty, so getCount returns 0 before setList is called. setList stores the caller's
	 * list reference rather than a copy.
	 */
	private ArrayList<BiaoQian> mList;
	/**
	 * These names are compared by exact string equality in getItemViewType. A column whose name
	 * matches none of them is drawn with the first layout.
	 */
	private static final String TYPE_ONE="推荐分类";
	private static final String TYPE_TWO="热门标签";
	private static final String TYPE_THREE="潮萌达人";
	private static final String TYPE_FOUR="热门图片";
	private static final String TYPE_FIVE="最新图片";
	/**
	 * These intent extra keys are filled by the recommended row and the hot-tag row before they
	 * start their detail activities.
	 */
	public static final String LABLE_NAME="lablename";
	public static final String LABLE_ID="lableid";
	
	/**
	 * This extra key goes to GridFeedActivity; the fourth row type sends 1 and the fifth sends 3.
	 */
	public static final String LATEST_OR_HOTTEST="LatestOrHottest_Intent";
	
	/**
	 * getView compares against these codes, so they must equal the values getItemViewType returns
	 * and stay below getViewTypeCount.
	 */
	private final int TYPE_1=0;
	private final int TYPE_2=1;
	private final int TYPE_3=2;
	private final int TYPE_4=3;
	private final int TYPE_5=4;
	public SkyDiscoveryAdapter(Context context){
		this.mContext=context;
		mList=new ArrayList<BiaoQian>();
	}
	/**
	 * A null argument is ignored and the current list is kept. Nothing here calls
	 * notifyDataSetChanged, so the caller must do so after replacing the list.
	 */
	public void setList(ArrayList<BiaoQian> arrayList){
		if(arrayList!=null){
			this.mList=arrayList;
		}
	}
	
	@Override
    public int getItemViewType(int position) {
            // Starting at 0 sends any unmatched name to the first layout. A null column name would
            // make the string switch throw NullPointerException.
            int type=0;
            String str=mList.get(position).getColumnname();
            switch (str) {
			case TYPE_ONE:
				type=0;
				break;
			case TYPE_TWO:
				type=1;
				break;
			case TYPE_THREE:
				type=2;                                                                 
				break;
			case TYPE_FOUR:
				type=3;
				break;
			case TYPE_FIVE:
				type=4;                                                                           
				break;
			default:
				break;
			}
            return type;
    }
 
    @Override
    public int getViewTypeCount() {
            // This count must cover every value getItemViewType can return (0 through 4), so that
            // the recycler only hands back views built for the same row type.
            return 5;
    }
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only the holder variable for this row's type gets set; the other four stay null and are
		// never touched in this pass.
		final BiaoQian biaoQian=mList.get(position);
		ViewHolder1 holder1=null;
		ViewHolder2 holder2=null;
		ViewHolder3 holder3=null;
		ViewHolder4 holder4=null;
		ViewHolder5 holder5=null;
		int type=getItemViewType(position);
		// A new row is inflated without a parent and its holder is stored as the tag. A recycled
		// convertView always comes from the same view type, so casting its tag to that type's
		// holder is valid.
		if(convertView==null){
			switch (type) {
			case TYPE_1:
				holder1=new ViewHolder1();
				convertView=LayoutInflater.from(mContext).inflate(R.layout.top_news_for_fragment_classification,null);
				holder1.home1_top_hlistview = (HListView)convertView.findViewById(R.id.home1_top_hlistview);
				holder1.txt_class_name = (TextView)convertView.findViewById(R.id.txt_class_name);
				convertView.setTag(holder1);
				break;
			case TYPE_2:
				holder2=new ViewHolder2();
				convertView=LayoutInflater.from(mContext).inflate(R.layout.news_item,null);
				holder2.home1_nwes_item_hlistview = (CustomGridView)convertView.findViewById(R.id.home1_nwes_item_hlistview);
				holder2.txt_biaoqian_name = (TextView)convertView.findViewById(R.id.txt_biaoqian_name);
				holder2.rl_photo_detail=(RelativeLayout) convertView.findViewById(R.id.rl_photo_detail);
				
				holder2.headerImage = (ImageView)convertView.findViewById(R.id.header_main_image);
				holder2.headerText=(TextView)convertView.findViewById(R.id.header_main_text);
				convertView.setTag(holder2);
				
			
				break;
			case TYPE_3:
				holder3=new ViewHolder3();
				// This uses the same layout and ids as the first type, but as a separate view
				// type, so a recycled row's tag is always a ViewHolder3 and never a ViewHolder1.
				convertView=LayoutInflater.from(mContext).inflate(R.layout.top_news_for_fragment_classification,null);
				holder3.expert_hlistview = (HListView)convertView.findViewById(R.id.home1_top_hlistview);	
				holder3.expert_item_name = (TextView) convertView.findViewById(R.id.txt_class_name);
				convertView.setTag(holder3);
				break;
			case TYPE_4:
				holder4=new ViewHolder4();
				convertView=LayoutInflater.from(mContext).inflate(R.layout.item_discovery_photo,null);
				holder4.headerImage=(ImageView)convertView.findViewById(R.id.title_image);
				holder4.morePhotoListView=(HListView)convertView.findViewById(R.id.home1_top_hlistview); 
				convertView.setTag(holder4);
				break;
			case TYPE_5:
				holder5=new ViewHolder5();
				// This has the same layout as the fourth type but a separate view type, for the
				// same reason: the tag is always a ViewHolder5.
				convertView=LayoutInflater.from(mContext).inflate(R.layout.item_discovery_photo,null);
				holder5.headerImage=(ImageView)convertView.findViewById(R.id.title_image);
				holder5.morePhotoListView=(HListView)convertView.findViewById(R.id.home1_top_hlistview); 
				convertView.setTag(holder5);
				break;
				
			default:
				break;
			} 
		}else{
			switch (type) {
			case TYPE_1:
				holder1=(ViewHolder1)convertView.getTag();
				break;
			case TYPE_2:
				holder2=(ViewHolder2)convertView.getTag();
				break;
			case TYPE_3:
				holder3=(ViewHolder3)convertView.getTag();
				break;
			case TYPE_4:
				holder4=(ViewHolder4)convertView.getTag();
				break;
			case TYPE_5:
				holder5=(ViewHolder5)convertView.getTag();
				break;
				
			default:
				break;
			}
		}
			// Binding runs for new and recycled rows alike. Each pass builds a new child adapter
			// and sets new listeners, which replace whatever an earlier row left on the reused
			// views.
			switch (type) {
			case TYPE_1:
				holder1.txt_class_name.setText(biaoQian.getColumnname());
				holder1.TJPAdapter=new RecommendedPhotoAdapter(mContext);
				holder1.mPicList=biaoQian.getPiclist();
				holder1.TJPAdapter.setList(holder1.mPicList);
				holder1.home1_top_hlistview.setAdapter(holder1.TJPAdapter);
				holder1.TJPAdapter.notifyDataSetChanged();
				// The listener reads mPicList from the holder at tap time, so after the row is
				// recycled and rebound it indexes the list of the column now shown. The inner
				// position parameter shadows the row position and indexes that nested list.
				final ViewHolder1 finalHolder=holder1;
				
				holder1.home1_top_hlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent=new Intent(mContext,RecommendedDetailActivity.class);
						intent.putExtra(LABLE_NAME, finalHolder.mPicList.get(position).getLablename());
						intent.putExtra(LABLE_ID, finalHolder.mPicList.get(position).getLableid());
						mContext.startActivity(intent);
					}
				});
				break;
				
				//**2.热门标签
			case TYPE_2:
				
				holder2.txt_biaoqian_name.setText(biaoQian.getColumnname());
				
				
				
				//取主标签
				PicList top=new PicList();
			    // With more than four pictures, the first is shown as the large header and the grid
			    // gets a copy of the rest. For example, 5 entries give a header plus 4 grid
			    // cells. With four or fewer, the header is bound to an empty PicList.
			    ArrayList<PicList> gridList=biaoQian.getPiclist();
			    if(biaoQian.getPiclist().size()>4){
			    	top=biaoQian.getPiclist().get(0);
			    	gridList=new ArrayList<PicList>(gridList.subList(1, gridList.size()));
			    	
			    }
			    ImageLoader.getInstance().displayImage(top.getPic(), holder2.headerImage, DisplayImageOptionsUtils.buildDefaultOptionsUserface());
				holder2.headerText.setText(top.getLablename());
				// An alpha of 150 out of 255 gives a dark grey backdrop at about 59% opacity, so
				// the caption stays readable over the header image.
				holder2.headerText.setBackgroundColor(Color.argb(150, 55, 55, 55));
				
				// These values are copied at bind time, so a header tap sends this bind's header
				// entry. The grid listener below reads the holder at tap time instead.
				final String lableName=top.getLablename();
				final int lableId=top.getLableid();
				
				holder2.headerImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent2=new Intent(mContext,SkyHotDetailActivity.class);
						intent2.putExtra(LABLE_NAME, lableName);
						intent2.putExtra(LABLE_ID, lableId);					
						mContext.startActivity(intent2);
					}
				});
				
				
				holder2.ndAdapter=new NewsDynamicAdapter(mContext);
				// The grid gets the sublist copy when a header was taken, or otherwise the
				// column's own list. For example, 6 pictures give 5 grid cells, whose tap
				// positions 0 to 4 map to original entries 1 to 5.
				holder2.mPicList=gridList;
				holder2.ndAdapter.setList(holder2.mPicList);
				holder2.home1_nwes_item_hlistview.setAdapter(holder2.ndAdapter);
				holder2.ndAdapter.notifyDataSetChanged();
				
				
				holder2.rl_photo_detail.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// newsCustomCallBack is read at tap time, so setNewCustomCallBack must
						// have been called before this area can be tapped. It receives this row's
						// position and the column id.
						newsCustomCallBack.newCustom(position,biaoQian.getColumnid());
					
					}
				});
				final ViewHolder2 finalHolder2=holder2;
				// CustomGridView takes the framework's AdapterView listener, while the HListView
				// rows take the library's listener type of the same name.
				holder2.home1_nwes_item_hlistview.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(
							android.widget.AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent2=new Intent(mContext,SkyHotDetailActivity.class);
						intent2.putExtra(LABLE_NAME, finalHolder2.mPicList.get(position).getLablename());
						intent2.putExtra(LABLE_ID,finalHolder2.mPicList.get(position).getLableid());
						mContext.startActivity(intent2);
					}
					
				}); 
				
				
				// the arrow view is never looked up, so it may be null
				if(biaoQian.getColumnid()==2 && holder2.ing_biaoqian_jiantou != null){
					holder2.ing_biaoqian_jiantou.setVisibility(View.GONE);
				}
				break;
				
			case TYPE_3:
				holder3.expert_item_name.setText(biaoQian.getColumnname());
				holder3.expertsAdapter=new ExpertsAdapter(mContext);
				holder3.mPicList=biaoQian.getPiclist();
				holder3.expertsAdapter.setList(holder3.mPicList);
				holder3.expert_hlistview.setAdapter(holder3.expertsAdapter);
				holder3.expertsAdapter.notifyDataSetChanged();
				
				final ViewHolder3 finalHolder3=holder3;
				holder3.expert_hlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent=new Intent(mContext,FriendsDetailActivity.class);
						// The nested entry's lableid is sent as the member id under the
						// PhotoDetailMemberId key.
						intent.putExtra("PhotoDetailMemberId", finalHolder3.mPicList.get(position).getLableid());
						mContext.startActivity(intent);
					}
				});
				
				
				
				break;
			case TYPE_4:
				holder4.headerImage.setImageResource(R.drawable.more_photo_two);
				holder4.photoAdapter=new MorePhotoAdapter(mContext);
				holder4.mPicList=biaoQian.getPiclist();
				holder4.photoAdapter.setList(holder4.mPicList);
				holder4.morePhotoListView.setAdapter(holder4.photoAdapter);
				holder4.photoAdapter.notifyDataSetChanged();
				
				final ViewHolder4 finalHolder4=holder4;
		    	holder4.headerImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
	                  Intent intent1=new Intent(mContext,GridFeedActivity.class);
	                  // Apart from this extra value and the header drawable, the fourth and fifth
	                  // row types bind in exactly the same way.
	                  intent1.putExtra(LATEST_OR_HOTTEST, 1);
	                  mContext.startActivity(intent1);
					}
				});
		    	
		    	holder4.morePhotoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                     @Override
                     public void onItemClick(AdapterView<?> parent, View view,
                                     int position, long id) {
                             Intent intent=new Intent(mContext,PhotoDetailActivity.class);
                             // A tap sends the tapped picture's picid under the PhotoDetail key.
                             intent.putExtra("PhotoDetail", finalHolder4.mPicList.get(position).getPicid());
                             mContext.startActivity(intent);
                     }
             });
		    	
				break;
			case TYPE_5:
				holder5.headerImage.setImageResource(R.drawable.more_pboto_one);
				holder5.photoAdapter=new MorePhotoAdapter(mContext);
				holder5.mPicList=biaoQian.getPiclist();
				holder5.photoAdapter.setList(holder5.mPicList);
				holder5.morePhotoListView.setAdapter(holder5.photoAdapter);
				holder5.photoAdapter.notifyDataSetChanged();
				
				final ViewHolder5 finalHolder5=holder5;
				holder5.headerImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
	                  Intent intent1=new Intent(mContext,GridFeedActivity.class);
	                  intent1.putExtra(LATEST_OR_HOTTEST, 3);
	                  mContext.startActivity(intent1);
					}
				});
		    	holder5.morePhotoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                            Intent intent=new Intent(mContext,PhotoDetailActivity.class);
                            intent.putExtra("PhotoDetail", finalHolder5.mPicList.get(position).getPicid());
                            mContext.startActivity(intent);
                    }
            });
				break;
				
			default:
				break;
			}
		
		// getItemViewType only yields 0 through 4, so one case always runs and convertView is
		// non-null here.
		return convertView;
	}
	
	/**
	 * Holder for the first row type. mPicList is replaced on every bind and read by the row's tap
	 * listener.
	 */
	public class ViewHolder1{
		private HListView home1_top_hlistview;
		private TextView txt_class_name;
		private RecommendedPhotoAdapter TJPAdapter;
		private ArrayList<PicList> mPicList=new ArrayList<PicList>();
	}
	
	
	/**
	 * Holder for the tag-photo row. headerImage and headerText show the first picture and its
	 * label when the column has more than four pictures.
	 */
	public class ViewHolder2{
		private CustomGridView home1_nwes_item_hlistview;
		private NewsDynamicAdapter ndAdapter;
		private TextView txt_biaoqian_name;
		private ImageView ing_biaoqian_jiantou;
		private RelativeLayout rl_photo_detail;
		private ArrayList<PicList> mPicList=new ArrayList<PicList>();
		
		private ImageView headerImage;
		private TextView headerText;
		
	}
	
	
	
	/**
	 * Holder for the third row type, which reuses the first type's layout ids under different
	 * field names.
	 */
	public class ViewHolder3{
		private HListView expert_hlistview;
		private ExpertsAdapter expertsAdapter;
		private TextView expert_item_name;
		private ArrayList<PicList> mPicList=new ArrayList<PicList>();
	}
	
	/**
	 * Holder for the fourth row type. headerImage shows a fixed drawable that opens the grid feed.
	 */
	public class ViewHolder4{
		private ImageView headerImage;
		private HListView morePhotoListView;
		private  MorePhotoAdapter photoAdapter;
		private ArrayList<PicList> mPicList=new ArrayList<PicList>();
	}
	
	
	/**
	 * Holder for the fifth row type, with the same fields as ViewHolder4.
	 */
	public class ViewHolder5{
		private ImageView headerImage;
		private HListView morePhotoListView;
		private  MorePhotoAdapter photoAdapter;
		private ArrayList<PicList> mPicList=new ArrayList<PicList>();
	}
	
	/**
	 * Implemented by the host to handle a tap on the tag-photo row's detail area. It receives the
	 * row position in this adapter and the column's id.
	 */
	public interface OnNewCustomCallBack{
		void newCustom(int position, int columnId);
	}
	/**
	 * This field is null until setNewCustomCallBack is called, and a later call replaces the
	 * earlier listener.
	 */
	private OnNewCustomCallBack newsCustomCallBack;
	public void setNewCustomCallBack(OnNewCustomCallBack onNewCustomCallBack){
		this.newsCustomCallBack = onNewCustomCallBack;
	}
	
	public interface OnNewPhotoDetailCallBack {
		void newPhotoDetail(int position, PicList item, int columnId);
	}
	
	/**
	 * This field holds the listener by reference, and a later setter call replaces it.
	 */
	private OnNewPhotoDetailCallBack newPhotoDetailCallBack;
	public void setNewPhotoDetailCallBack(OnNewPhotoDetailCallBack onNewPhotoDetailCallBack){
		this.newPhotoDetailCallBack = onNewPhotoDetailCallBack;
	}

}
