/*
 * Shows a list of Comment objects, one row each, inflated from the comment_item layout with the
 * commenter's name, the comment text and its upload time. Rows are recycled through a ViewCache
 * stored in each view's tag. setData swaps in a new list and asks the list view to redraw.
 */
package com.example.beiqingnews.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.beiqingnews.R;
import com.example.beiqingnews.entity.Comment;

import java.util.List;

public class CommentListViewAdapter extends BaseAdapter {
	private Context context;
	private List<Comment> data;
	private Network network;
/**  
 * <p>使用Context进行初始化</p>
 * @param context 上下文
 * @param data 评论数据
 */
	public CommentListViewAdapter(Context context,List<Comment> data)
	{
		this.data = data;
		this.context = context;
		this.network = new Network();
	}
	
	public void setData(List<Comment> data)
	{
		// The given list is held by reference, so getCount and getView read whatever it contains
		// at redraw time.
		this.data = data;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids follow list order rather than any comment
		// identity.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache viewCache;
		// A null convertView means nothing can be recycled, so a row is inflated and its ViewCache
		// attached as the tag; otherwise the stored ViewCache is reused.
		if(convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.comment_item, null);
			viewCache = new ViewCache(convertView);
			convertView.setTag(viewCache);
		}
		else
		{
			viewCache = (ViewCache) convertView.getTag();
		}
       
        // First and last name are joined with no space and followed by " : ", so "A" and "B" give
        // "AB : ".
        viewCache.getTv_comment_name().setText(data.get(position).getFirstName() + data.get(position).getLastName() + " : "); 
        viewCache.getTv_comment_content().setText(data.get(position).getCommContent());
        viewCache.getTv_comment_time().setText(data.get(position).getCommentUploadTime());
        return convertView;
    }
	
	
	/**
	 * Each getter calls findViewById only the first time and then returns the kept view; the
	 * setters let a caller supply the view directly instead.
	 */
	public class ViewCache
	{
		private View view;
		private TextView tv_comment_name;
	    private TextView tv_comment_content;
	    private TextView tv_comment_time;
	     
     public ViewCache(View v){
    	 this.view = v;
     }
 
     public TextView getTv_comment_name()
     {
         if(tv_comment_name == null)
         {
           tv_comment_name = (TextView) view.findViewById(R.id.tv_comment_name);
         }
         return tv_comment_name;
     }
         
     public void setTv_comment_name(TextView tv_comment_name)
     {
         this.tv_comment_name = tv_comment_name;
     }

     public TextView getTv_comment_content()
     {
        if(tv_comment_content == null)
        {
          tv_comment_content = (TextView) view.findViewById(R.id.tv_comment_content);
        }
        return tv_comment_content;
     }
         
     public void setTv_comment_content(TextView tv_comment_content)
     {
       this.tv_comment_content = tv_comment_content;
     }
 
     public TextView getTv_comment_time()
     {
    	 if(tv_comment_time == null)
    	 {
    		 tv_comment_time = (TextView) view.findViewById(R.id.tv_comment_time);
    	 }
    	 return tv_comment_time;
     }
     public void setTv_comment_time(TextView tv_comment_time)
     {
       this.tv_comment_time = tv_comment_time;
     }

		
	}

	
	

}
