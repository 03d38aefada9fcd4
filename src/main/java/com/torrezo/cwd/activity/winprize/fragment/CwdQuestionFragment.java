/*
 * Shows one timed multiple-choice question and reports the outcome by broadcast. The constructor
 * builds two timer tasks that only post messages to a Handler, which does the UI and broadcast
 * work: code 1 for each countdown second and code 2 for the delay after a tap. initView, reached
 * from onCreateView, builds up to four option buttons and the countdown Timer, and startTimer then
 * starts the one-second ticks. A tap stops the countdown, locks the other options, marks the
 * choice right or wrong and fills the pending intent, which message 2 sends two seconds later. If
 * time runs out first, the Handler sends a timeout record instead.
 */
package com.torrezo.cwd.activity.winprize.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrezo.cwd.CwdApplication;
import com.torrezo.cwd.R;
import com.torrezo.cwd.activity.winprize.WinPrizeQuestionActivity;
import com.torrezo.cwd.entity.winprize.CwdAnswer;
import com.torrezo.cwd.entity.winprize.CwdQuestion;
import com.torrezo.cwd.util.SpringProgressView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity and question arrive through the constructor rather than through arguments, so the
 * lint check for a no-argument fragment constructor is silenced.
 */
@SuppressLint("ValidFragment")
public class CwdQuestionFragment extends Fragment implements View.OnTouchListener{
	private View mView;
	private WinPrizeQuestionActivity questionActivity;
	private CwdQuestion question;
	private TextView tv_itemtime;
	private SpringProgressView progressView;
	/**
	 * Seconds left on the countdown. initView sets it from the limit, and each tick lowers it by
	 * one after showing it, so it reaches -1 when time is up.
	 */
	int useTime=0;
	/**
	 * Set by any option tap. It stops startTimer from scheduling ticks and stops onTouch from
	 * repainting buttons.
	 */
	private boolean isClick=false;
	private Button btnA,btnB,btnC,btnD;
	private Timer timer ;
	private TimerTask tasker=null;
	private Drawable rightImg,wrongImg;
	/**
	 * Allows the timeout broadcast. A tap or the first timeout clears it, so the countdown sends
	 * at most one record, and none after a tap.
	 */
	private boolean stopBroad=false;
	private Handler handler=null;
	private ImageView queimg;
	/**
	 * The full limit, kept apart from useTime so the seconds spent can be worked out as limitTime
	 * minus useTime.
	 */
	private int limitTime;
	private Timer delayTimer;
	private TimerTask delayTasker;
	/**
	 * Answer record built by the tapped button and held until message 2 sends it.
	 */
	private Intent intent;
	public CwdQuestionFragment(WinPrizeQuestionActivity questionActivity,CwdQuestion question){
		this.questionActivity=questionActivity;
		this.question=question;
		if(question!=null){
		   limitTime=question.getLimit();
		}
		stopBroad=true;
		if(tasker==null){
			// Both tasks run on their Timer's background thread, so they only post a message and
			// leave all view work to handleMessage.
			tasker=new TimerTask(){
				@Override
				public void run() {
					Message message=new Message();
					message.what=1;
					// handler is read when the task runs, and the constructor has set it below
					// before any Timer can start.
					handler.sendMessage(message);
				}
			};
		}
		if(delayTasker==null){
			delayTasker=new TimerTask() {
				@Override
				public void run() {
					
					Message message=new Message();
					message.what=2;
					handler.sendMessage(message);
				}
			};
		}
		if(handler==null){
			// A Handler built with no looper argument binds to the thread constructing the
			// fragment, so handleMessage runs there and not on the Timer threads.
			handler=new Handler(){
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 1:
						// Until initView has run there is no progress bar, and a tick changes
						// nothing, not even useTime.
						if(progressView!=null){
							// With a limit of 10, the ticks at 0 to 10 seconds show 10 down to 0
							// and leave useTime at -1. The tick at 11 seconds takes the timeout
							// branch.
							if(useTime>=0){
								progressView.setCurrentCount(useTime);
								if(tv_itemtime!=null){
									tv_itemtime.setText(useTime+"");
								}
								useTime--;
							}else if(stopBroad){
								//停止通知
								timer.cancel();
								Intent timeoutIntent=new Intent();
								// A timeout records the whole limit as time used and carries no
								// score extra.
								timeoutIntent.putExtra("queid", question.getId());
								timeoutIntent.putExtra("isStop", "true");
								timeoutIntent.putExtra("timeItem", limitTime);
								timeoutIntent.setAction("com.torrezo.cwd.answerQue.record");
								timeoutIntent.setPackage(getActivity().getPackageName());
								getActivity().sendBroadcast(timeoutIntent);
								stopBroad=false;
							}
						}
						
						break;
					case 2:
						// Message 2 breaks out to the check below. Message 1 also reaches that
						// check but does not pass it, and other codes return early.
						break;
					default:
						return;
					}
					// only the delayed message delivers a pending answer, two seconds after the tap
					if(msg.what==2&&intent!=null){
						getActivity().sendBroadcast(intent);
						// Cancelling ends the delay Timer's thread once its single task has
						// delivered.
						delayTimer.cancel();
					}
				};
			};
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view made again (the page was detached) is the same one, with its buttons and marks.
		if(mView==null){
			mView=inflater.inflate(R.layout.fragment_cwd_question, container,false);
			// initView runs only on the first inflate, so buttons and listeners are never built
			// twice.
			initView();
		}else if(mView.getParent()!=null){
			((ViewGroup)mView.getParent()).removeView(mView);
		}
		return mView;
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling the Timers starts no further tick or delayed send after the fragment is
		// destroyed.
		if(timer!=null){
			this.timer.cancel();
		}
		if(tasker!=null){
			this.tasker.cancel();
		}
		if(delayTimer!=null){
			this.delayTimer.cancel();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
	}
    /**
     * Fills the layout from the question and adds option buttons in order A to D. B, C and D are
     * each preceded by an empty TextView as a gap.
     */
    @SuppressLint("NewApi") private void initView(){
		TextView tvQsdesc=(TextView)mView.findViewById(R.id.tv_qsdesc);//题目描述
		LinearLayout btnLayout=(LinearLayout)mView.findViewById(R.id.layout_cwd_answerbtn);
		tv_itemtime=(TextView)mView.findViewById(R.id.tv_cwd_cdtime);
		progressView=(SpringProgressView)mView.findViewById(R.id.spring_progress_view);
		queimg = (ImageView)mView.findViewById(R.id.iv_cwd_anspic);
		rightImg=questionActivity.getResources().getDrawable(R.drawable.img_cwd_yes);
		wrongImg=questionActivity.getResources().getDrawable(R.drawable.img_cwd_no);
		Drawable btnBackground=questionActivity.getResources().getDrawable(R.drawable.base_btn_selector);
		 LinearLayout.LayoutParams lparams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		if(question!=null){
			// A limit of 0 leaves useTime at 0 and the bar's maximum unset. The first tick then
			// shows 0 and the second times out.
			if(question.getLimit()!=0){
				useTime=question.getLimit();
				progressView.setMaxCount(question.getLimit());
			}
			if(question.getDesc()!=null){
				tvQsdesc.setText(question.getDesc());
			}
			if(question.getPicurl()!=null&&!(question.getPicurl().equals(""))){
				CwdApplication.getInstance().mImageLoader.displayImage(question.getPicurl(),queimg );
			}
			if(question.getOptions()!=null){
				CwdAnswer answer=question.getOptions();
				if(answer.getA()!=null){
					if(btnA==null){
						btnA=new Button(getActivity());
						btnA.setBackgroundDrawable(btnBackground);
						btnA.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
						btnA.setLayoutParams(lparams);
						btnA.setText("A      "+answer.getA());
						btnA.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// A cancelled Timer accepts no new tasks, so this ends the
								// countdown for good.
								timer.cancel();//停止计时器
                                isClick=true;
								
                                if(btnB!=null){
									btnB.setClickable(false);
								}
								if(btnC!=null){
									btnC.setClickable(false);
								}
								if(btnD!=null){
									btnD.setClickable(false);
								}
								intent = new Intent();
								// The id goes out under both "queId" and "queid".
								intent.putExtra("queId", question.getId());
								// Options A to D match answer indexes 0 to 3. Only a right answer
								// adds the score extra.
								if(question.getAnswer()==0){
									//答对时
									btnA.setCompoundDrawablesWithIntrinsicBounds(null,null,rightImg, null);
								    intent.putExtra("score", question.getGrade());
								}else{
									//答错时
									btnA.setCompoundDrawablesWithIntrinsicBounds(null,null,wrongImg, null);
								}
								btnA.setClickable(false);
								// Clearing stopBroad keeps any tick already queued from sending a
								// timeout after this answer.
								stopBroad=false;
								//停止通知
								intent.putExtra("queid", question.getId());
								// timeItem is the seconds used. With a limit of 10, a tap after
								// the first tick (useTime 9) records 1, and a tap before any tick
								// records 0.
								intent.putExtra("timeItem", limitTime-useTime);
								intent.putExtra("isStop", "true");
								intent.setAction("com.torrezo.cwd.answerQue.record");
								intent.setPackage(getActivity().getPackageName());
								if(delayTimer==null){
									delayTimer=new Timer();
								}
								// The record goes out two seconds later through delayTasker and
								// message 2, so the right or wrong mark stays on screen meanwhile.
								// The locked buttons keep the single delayTasker from being
								// scheduled twice.
								delayTimer.schedule(delayTasker, 2000);
							}
						});
					}
					
					// Sits outside the btnA check but still runs once, since initView itself runs
					// once.
					btnLayout.addView(btnA);
				}
				if(answer.getB()!=null&&btnB==null){
					TextView tv=new TextView(getActivity());
					btnLayout.addView(tv);
					btnB=new Button(getActivity());
					btnB.setBackgroundDrawable(btnBackground);
					btnB.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
					btnB.setLayoutParams(lparams);
					
					btnB.setText("B      "+answer.getB());
					btnB.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							isClick=true;
							timer.cancel();//停止计时器
							if(btnA!=null){
								btnA.setClickable(false);
							}
							if(btnC!=null){
								btnC.setClickable(false);
							}
							if(btnD!=null){
								btnD.setClickable(false);
							}
							intent = new Intent();
							intent.putExtra("queId", question.getId());
							if(question.getAnswer()==1){
								//答对时
								btnB.setCompoundDrawablesWithIntrinsicBounds(null,null,rightImg, null);
								intent.putExtra("score", question.getGrade());
							}else{
								//答错时
								btnB.setCompoundDrawablesWithIntrinsicBounds(null,null,wrongImg, null);
							}
							btnB.setClickable(false);
							stopBroad=false;
							//停止通知
							intent.putExtra("queid", question.getId());
							intent.putExtra("timeItem", limitTime-useTime);
							intent.putExtra("isStop", "true");
							intent.setAction("com.torrezo.cwd.answerQue.record");
							intent.setPackage(getActivity().getPackageName());
							if(delayTimer==null){
								delayTimer=new Timer();
							}
							delayTimer.schedule(delayTasker, 2000);
						}
					});
					btnLayout.addView(btnB);
				}
				if(answer.getC()!=null&&btnC==null){
					TextView tv=new TextView(getActivity());
					btnLayout.addView(tv);
					btnC=new Button(getActivity());

					btnC.setBackgroundDrawable(btnBackground);
					// Only C and D get the press-background touch listener.
					btnC.setOnTouchListener(this);
					btnC.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
					btnC.setLayoutParams(lparams);
					
					btnC.setText("C      "+answer.getC());
					btnC.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							isClick=true;
							timer.cancel();//停止计时器
							if(btnB!=null){
								btnB.setClickable(false);
							}
							if(btnA!=null){
								btnA.setClickable(false);
							}
							if(btnD!=null){
								btnD.setClickable(false);
							}
							  intent = new Intent();
							 intent.putExtra("queId", question.getId());
							if(question.getAnswer()==2){
								//答对时
								btnC.setCompoundDrawablesWithIntrinsicBounds(null,null,rightImg, null);
								intent.putExtra("score", question.getGrade());
							}else{
								//答错时
								btnC.setCompoundDrawablesWithIntrinsicBounds(null,null,wrongImg, null);
							}
							// C and D disable themselves with setEnabled, which also changes their
							// drawn state, while A and B only drop clickability.
							btnC.setEnabled(false);
							stopBroad=false;
							//停止通知
							intent.putExtra("queid", question.getId());
							intent.putExtra("timeItem", limitTime-useTime);
							intent.putExtra("isStop", "true");
							intent.setAction("com.torrezo.cwd.answerQue.record");
							intent.setPackage(getActivity().getPackageName());
							if(delayTimer==null){
								delayTimer=new Timer();
							}
							delayTimer.schedule(delayTasker, 2000);
						}
					});
					btnLayout.addView(btnC);
				}
				if(answer.getD()!=null){
					if(btnD==null){
						TextView tv=new TextView(getActivity());
						btnLayout.addView(tv);
						btnD=new Button(getActivity());
						btnD.setBackgroundDrawable(btnBackground);
						btnD.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
						btnD.setLayoutParams(lparams);
						btnD.setText("D      "+answer.getD());
						btnD.setOnTouchListener(this);
						btnD.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								isClick=true;
								timer.cancel();//停止计时器
								if(btnB!=null){
									btnB.setClickable(false);
								}
								if(btnC!=null){
									btnC.setClickable(false);
								}
								if(btnA!=null){
									btnA.setClickable(false);
								}
								intent = new Intent();
								intent.putExtra("queId", question.getId());
								if(question.getAnswer()==3){
									//答对时
									btnD.setCompoundDrawablesWithIntrinsicBounds(null,null,rightImg, null);
									intent.putExtra("score", question.getGrade());
								}else{
									//答错时
									btnD.setCompoundDrawablesWithIntrinsicBounds(null,null,wrongImg, null);
								}
								btnD.setEnabled(false);
								stopBroad=false;
								//停止通知
								intent.putExtra("queid", question.getId());
								intent.putExtra("timeItem", limitTime-useTime);
								intent.putExtra("isStop", "true");
								intent.setAction("com.torrezo.cwd.answerQue.record");
								intent.setPackage(getActivity().getPackageName());
								if(delayTimer==null){
									delayTimer=new Timer();
								}
								delayTimer.schedule(delayTasker, 2000);
							}
						});
						btnLayout.addView(btnD);
					}
				}else{
					// With no option D, the button column is centered.
					btnLayout.setGravity(Gravity.CENTER);
				}
			}
			// The Timer exists only when there is a question, so startTimer does nothing for a
			// null question.
			if(timer==null){
				timer=new Timer();
			}

		}
	}
    
    public void startTimer(){
    	// an option tapped before the first second has already stopped this page's countdown
    	if(timer!=null&&!isClick){
    		// Ticks start at once and repeat every 1000 ms. tasker is one TimerTask, and Timer
    		// will not schedule the same task twice.
    		timer.schedule(tasker, 0,1000);
    	}
    }

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(!isClick){
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				Drawable btn_press=questionActivity.getResources().getDrawable(R.drawable.base_btn_press_bg);
				v.setBackgroundDrawable(btn_press);
			}
		}
		
		// Returning false lets the button's own touch handling and its click listener run after
		// the background swap.
		return false;
	}

}
