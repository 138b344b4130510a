/*
 * Declares progress tracking for long work: total length and current step, status text, cancel
 * flag, finish and cancel calls, and progress bar start and stop.
 */
package com.talvefen.mymoney.shared.interfaces;

public interface ILongTask 
{
	public int getLengthOfTask();
	public int getCurrent();
	public void finishTask();
	public void cancelTask();
	public String getMessage();
	public boolean isCanceled();
	public void setCanceled(boolean c);
	public String getStatMessage(); 
	public void setStatMessage(final String s);
	public void setCurrent(int c); 
	public void setLengthOfTask(int l);
	public void stopProgressBar();
	public void startProgressBar();
}
