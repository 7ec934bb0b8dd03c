/*
 * Shows a list of SeriesComment entries in a RecyclerView, one hanju_comment_item row per comment.
 * Each row has an avatar loaded by Glide with a rounding transformation, the nick name and the
 * comment text. setComments replaces the list and addComments extends it; both redraw every row.
 */
package com.brirenix.hanju.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirenix.hanju.R;
import com.brirenix.hanju.model.net.bean.SeriesComment;
import com.brirenix.hanju.tv_library.view.CornerImageView;
import com.ralmeza.common.transform.RoundedBitmapTransformation;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter {


    private Context context;
    /**
     * Starts empty so getItemCount returns 0 before any data arrives.
     */
    private List<SeriesComment> comments = new ArrayList<>();

    public CommentAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateCommentViewHolder(parent, viewType);
    }

    public CommentViewHolder onCreateCommentViewHolder(final ViewGroup parent, int viewType) {
        return new CommentViewHolder(LayoutInflater.from(context).inflate(R.layout.hanju_comment_item, parent, false));
    }




    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindCommentViewHolder((CommentViewHolder) holder, position);
    }
    public void onBindCommentViewHolder(final CommentViewHolder holder, final int position) {
        holder.avatar.setColor(0xFFBABABA);
        holder.avatar.setWitdth(1);
        Glide.with(context)
                .load(comments.get(position).getPortrait())
                .bitmapTransform(new RoundedBitmapTransformation(context, 100, 0))
                .into(holder.avatar);
        holder.nickName.setText(comments.get(position).getNickName());
        holder.content.setText(comments.get(position).getContent());
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    public void setComments(List<SeriesComment> comments) {
        // Keeps a reference to the caller's list instead of copying it, so a later addComments
        // appends into that same list.
        this.comments = comments;
        notifyDataSetChanged();
    }

    public void addComments(List<SeriesComment> comments) {
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }



    /**
     * Looks up the avatar, nick name and comment views once per inflated row, so binding only sets
     * their contents.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder {

        CornerImageView avatar;
        TextView nickName;
        TextView content;

        public CommentViewHolder(View itemView) {
            super(itemView);
            avatar = (CornerImageView) itemView.findViewById(R.id.avatar_iv);
            nickName = (TextView) itemView.findViewById(R.id.nick_name_tv);
            content = (TextView) itemView.findViewById(R.id.comment_tv);

        }
    }
}
