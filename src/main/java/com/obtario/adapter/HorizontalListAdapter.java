/*
 * Supplies a horizontal strip of question-number cells to a RecyclerView, one per entry in the
 * given question list. Each bind marks answered questions with a filled dark blue cell and white
 * text, and unanswered ones with a bordered cell and black text. Taps on any cell go to one static
 * listener shared by every instance of the adapter, which receives the tapped position.
 */
package com.obtario.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtario.R;
import com.obtario.model.Questions;

import java.util.ArrayList;

public class HorizontalListAdapter
  extends RecyclerView.Adapter<HorizontalListAdapter.ViewHolder> {
  private ArrayList<Questions> mQuestionList;
  /**
   * Static, so setting it replaces the listener for all adapters of this type; it must be set
   * before a cell is tapped because onClick calls it without a null check.
   */
  private static MyClickListener myClickListener;
  Context mContext;

  public static void setOnItemClickListener(MyClickListener ItemClickListener) {
    myClickListener = ItemClickListener;
  }

  public HorizontalListAdapter(ArrayList<Questions> QuestionList) {
    this.mQuestionList = QuestionList;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // The context is captured when the first cell is created and reused in onBindViewHolder to
    // resolve colours.
    mContext = parent.getContext();

    View v = LayoutInflater.from(parent.getContext())
      .inflate(R.layout.mcq_text_item, parent, false);

    return new ViewHolder(v);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    holder.label.setText(mQuestionList.get(position).getQuestionNo());

    // A selected answer of -1 marks an unanswered question; any other value counts as answered.
    if(mQuestionList.get(position).getSelectedAnswer() != -1){
      holder.label.setBackgroundColor(mContext.getResources().getColor(R.color.dark_blue));
      holder.label.setTextColor(mContext.getResources().getColor(R.color.white));
    }else {
      // Each branch sets both background and text colour, so a recycled cell never keeps the look
      // of the question it showed before.
      holder.label.setBackgroundResource(R.drawable.black_border);
      holder.label.setTextColor(mContext.getResources().getColor(R.color.black));
    }
  }

  @Override
  public int getItemCount() {
    return mQuestionList.size();
  }

  public static class ViewHolder
    extends RecyclerView.ViewHolder
    implements View.OnClickListener {
    TextView label;

    public ViewHolder(View itemView) {
      super(itemView);
      label = (TextView) itemView.findViewById(R.id.tvHorizontalNum);
      itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
      // getAdapterPosition gives the current position, which is RecyclerView.NO_POSITION (-1) if
      // the item was removed before layout caught up.
      myClickListener.onItemClick(getAdapterPosition(), v);
    }
  }

  public interface MyClickListener {
    public void onItemClick(int position, View v);
  }
}
