/*
 * Bridges a native engine to one Android text input box. Static calls from the engine post work to
 * a Handler, and that work creates, edits, moves or removes the box inside a parent FrameLayout.
 * The constructor must run first, because it fills the shared static references and registers
 * itself as the box's listener. Callbacks from the box (dismiss, return, text change, keyboard
 * height) go back to native code by reflectively calling runOnGLThread on the activity. isExist,
 * together with the box's keyboard state, decides whether a new box may be shown.
 */
package org.zaltador.gui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.zaltador.foundation.BJMFoundationDefine;

public class BJMSystemEditBoxHelper implements BJMSystemEditBox.EditBoxListener {

    // 用于更新界面
    private static Handler handler = new Handler();
    /**
     * Held as weak references, so this static helper does not by itself keep the activity, context
     * or parent alive.
     */
    private static WeakReference<Activity> sActivity;
    private static WeakReference<Context> sContext;
    private static WeakReference<FrameLayout> sParent;
    // 使用的文本输入框
    private static BJMSystemEditBox sSystemEditBox = null;
    // 多线程同步
    private static Object syncObject = new Object();
    // 用于标记一个输入框是否已经存在，默认false
    private static boolean isExist = false;

    /**
     * The context must be an Activity, or the cast throws ClassCastException.
     * SOFT_INPUT_ADJUST_PAN makes the window pan instead of resize when the keyboard shows. Each
     * new instance replaces the shared box, so static calls act on the most recently constructed
     * one.
     */
    public BJMSystemEditBoxHelper(Context context, FrameLayout parent) {
        sContext = new WeakReference<Context>(context);
        sParent = new WeakReference<FrameLayout>(parent);
        sSystemEditBox = new BJMSystemEditBox(context);
        sActivity = new WeakReference<Activity>((Activity) context);
        sSystemEditBox.setListener(this);
        sActivity.get().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }
    
    /**
     * Returns at once when no box is open. Otherwise the change runs later on the handler's
     * thread, which is the thread that initialised this class, since the no-argument Handler is
     * created in a static initializer. containsEditBox is checked again there because the box may
     * have been removed after posting.
     */
    public static void setEditBoxText(final String text){
    	if(!checkEditBoxExist()){
    		return;
    	}
    	handler.post(new Runnable() {

			@Override
			public void run() {
				if (containsEditBox()) {
					 synchronized (syncObject) {
						 sSystemEditBox.setEditBoxText(text);
					 }
				}
			}
		});
    }
    
    /**
     * Uses the same post-and-recheck pattern as setEditBoxText and leaves the closing itself to
     * the box.
     */
    public static void closeEditTextBox(){
    	if(!checkEditBoxExist()){
    		return;
    	}
    	handler.post(new Runnable() {

			@Override
			public void run() {
				if (containsEditBox()) {
					 synchronized (syncObject) {
						 sSystemEditBox.closeEditTextBox();
					 }
				}
			}
		});
    }
    
    /**
	 * 设置输入框宽高
	 */
    public static void setEditTextSize(final int width, final int height){
    	if(!checkEditBoxExist()){
    		return;
    	}
    	handler.post(new Runnable(){

			@Override
			public void run() {
				if( containsEditBox() ){
					synchronized(syncObject){
						sSystemEditBox.setEditBoxSize(width, height);
					}
				}
			}	
    	});
    }
    
    /**
	 * 设置输入框位置
	 */
    public static void setEditTextPosition(final int x, final int y){ 
    	if(!checkEditBoxExist()){
    		return;
    	}
    	handler.post(new Runnable(){
    		
			@Override
			public void run() {
				if( containsEditBox() ){
					synchronized(syncObject){
						sSystemEditBox.setEditBoxPosition(x, y);
					}
				}
			}	
    	});
    }

    /**
     * 显示一个输入框，并让他获得焦点
     */
    public static int showEditTextBox(final byte[] btitle, final byte[] bcontent, final int inputMode, final int inputFlag,
                                      final int returnType, final int maxLength,final int x, final int y, final int width, final int height, 
                                      final int isMultiline, final int isAuto, final int fontSizePx, final int hintFontSizePx, 
                                      final int fontColor, final int hintFontColor, final int isReadOnly) {
    	BJMFoundationDefine.LogD("showEditTextBox");
    	// Returns 0 and does nothing when a box is marked open or the keyboard is up. Returns 1 as
    	// soon as creation is posted, before the box actually appears.
    	if(checkEditBoxExist()){ //如果已经存在则不弹出
    		BJMFoundationDefine.LogD("EditTextBox has existed you need close softkeyboard first");
    		return 0;
    	}
    	handler.post(new Runnable() {
            
            @Override
            public void run() {
                // 容器中还没有输入框时才创建
                if (!containsEditBox()) {
                    synchronized (syncObject) {
                        String title;
                        String content;
                        // A null or empty byte array becomes an empty string; otherwise the bytes
                        // are decoded with the platform default charset.
                        if (btitle == null || btitle.length == 0) {
                            title = "";
                        } else {
                            title = new String(btitle);
                        }

                        if (bcontent == null || bcontent.length == 0) {
                            content = "";
                        } else {
                            content = new String(bcontent);
                        }
                        
                        // The box is configured first, then added full-size (MATCH_PARENT both
                        // ways), and only then made operable. isExist is set last, so from here
                        // checkEditBoxExist blocks a second show.
                        sSystemEditBox.showEditBox(title, content, inputMode, inputFlag, returnType, 
                        							maxLength, x, y, width, height, isMultiline, isAuto, 
                        							fontSizePx, hintFontSizePx, fontColor, hintFontColor, 
                        							isReadOnly);
                        // 创建布局，并添加到指定的布局管理器中去
                        FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT);

                        sParent.get().addView(sSystemEditBox, lParams);
                        // 创建并获取到输入框后，这设置状态为可操作
                        sSystemEditBox.setSystemEditBox();
                        // Stays true until dismiss removes the box.
                        isExist = true;
                        BJMFoundationDefine.LogD("EditTextBox create");
                    }
                }
            }
        });
    	return 1;
    }

    /**
     * 输入框关闭时，延迟回传文本结果并移除输入框
     */
    @Override
    public void dismissEditBox(final String text, final int lines) {
    	BJMFoundationDefine.LogD("dismissEditBox");
        // After 200 ms, sends the final text (null becomes empty) to native code, tells native
        // code the box was dismissed, and removes the box, in that order.
        handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				setEditBoxResult(text == null?"":text,lines);
				dismissEditBoxNotify();
				dismiss();
			}
		},200);
    }

    /**
     * 输入框返回时，延迟回传输入框文本内容并移除输入框
     */
    @Override
    public void editBoxReturnText(final String text, final int lines) {
    	BJMFoundationDefine.LogD("editBoxReturnText = " + text);
    	// Works like dismissEditBox but sends no dismiss notification: after 200 ms the text goes
    	// to native code and the box is removed.
    	handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				setEditBoxResult(text == null?"":text,lines);
				dismiss();
			}
		},200);
    }
    
    /**
     * Returns 0 for fullscreen windows. Otherwise it reads the system status_bar_height dimension
     * by reflection on the internal R$dimen class; any failure there is printed and also yields 0.
     */
    public static int getStatusBarHeight() {
		int statusBarHeight = 0;
		if ((sActivity.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
			// 全屏模式下：直接返回0
			return statusBarHeight;
		} else {
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object o = c.newInstance();
				Field field = c.getField("status_bar_height");
				int resourceId = (Integer) field.get(o);
				statusBarHeight = sActivity.get().getResources().getDimensionPixelSize(resourceId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return statusBarHeight;
		}
	}

    @Override
	public void notifySoftkeyboardHeight(final int softHeight) {
		Method runGLThreadMethod;
		try {
			// 通过反射调用c++方法
			BJMFoundationDefine.LogD("notifySoftkeyboardHeight = " + softHeight);
			runGLThreadMethod = getRunOnGLThreadMethod();
			if (runGLThreadMethod != null) {
				runGLThreadMethod.invoke(sActivity.get(), new Runnable() {
					@Override
					public void run() {
						nativeNotifyKeyboardMoved(softHeight, 0);
					}
				});
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

    /**
     * 使输入框消失。
     */
    private void dismiss() {
        // 如果当前布局管理器里有EditBox，则移除他
        if (containsEditBox()) {
            // Runs on the handler thread from the delayed tasks. removeEditBox comes before
            // removeView, and isExist is cleared only when the box was actually in the parent.
            synchronized (syncObject) {
                sSystemEditBox.removeEditBox();
                sParent.get().removeView(sSystemEditBox);
                BJMFoundationDefine.LogD("Softkeyboard has closed.");
                isExist = false;
            }
        }
    }

    /**
     * True while a box is marked open or the box reports the soft keyboard open. A visible
     * keyboard alone therefore blocks showEditTextBox and lets the setters run.
     */
    private static boolean checkEditBoxExist(){
    	return (isExist||sSystemEditBox.isSoftkeyboardOpened());
    }
    /**
	 * 判断容器是否已经存在输入框
	 */
    private static boolean containsEditBox() {
        // indexOfChild returns -1 when the box is not a direct child of the parent.
        int index = sParent.get().indexOfChild(sSystemEditBox);
        if (index < 0) {
            return false;
        }
        return true;
    }
    
    /**
     * Looks up Cocos2dxActivity.runOnGLThread(Runnable) on every call and returns null if the
     * class or method is absent; each caller here then skips its native call.
     */
    private Method getRunOnGLThreadMethod(){
    	 try {
             Class<?> cocos2dxActivityClass = Class.forName("org.cocos2dx.lib.Cocos2dxActivity");
             return cocos2dxActivityClass.getDeclaredMethod("runOnGLThread", new Class[]{Runnable.class});
         } catch (ClassNotFoundException e) {
             e.printStackTrace();
         } catch (NoSuchMethodException e) {
             e.printStackTrace();
         } catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
    	 return null;
    }
    
    private void setEditBoxResult(final String text, final int lines){
        try {
			// UTF8 is a standard Java charset alias, so native code receives UTF-8 bytes together
			// with the line count.
			final byte[] bytesUTF8 = text.getBytes("UTF8");
			BJMFoundationDefine.LogD("==>>setEditTextDialogResult = " + text);
			Method runGLThreadMethod = getRunOnGLThreadMethod();
			if (runGLThreadMethod != null) {
				runGLThreadMethod.invoke(sActivity.get(), new Runnable() {
					@Override
					public void run() {
						nativeSetEditBoxResult(bytesUTF8,lines);
					}
				});
			}	
		} catch (UnsupportedEncodingException e) {
			return;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
    }
    
    @Override
    public void notifyEditBoxChanged(final String text, final int lines){
    	try {
			// Unlike the dismiss paths, the text is not null-checked here before getBytes, so the
			// box must pass a non-null string.
			final byte[] bytesUTF8 = text.getBytes("UTF8");
			BJMFoundationDefine.LogD("==>>notifyEditBoxChanged = " + text);
			Method runGLThreadMethod = getRunOnGLThreadMethod();
			if (runGLThreadMethod != null) {
				runGLThreadMethod.invoke(sActivity.get(), new Runnable() {
					@Override
					public void run() {
						nativeNotifyEditBoxChanged(bytesUTF8, lines);
					}
				});
			}	
		} catch (UnsupportedEncodingException e) {
			return;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
    }
    
    private void dismissEditBoxNotify(){
    	try {
			BJMFoundationDefine.LogD("==>>dismissEditBoxNotify");
			Method runGLThreadMethod = getRunOnGLThreadMethod();
			if (runGLThreadMethod != null) {
				runGLThreadMethod.invoke(sActivity.get(), new Runnable() {
					@Override
					public void run() {
						nativeDismissEditBox();
					}
				});
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * These are implemented in the native library. The size argument receives the line count
     * reported by the box.
     */
    public static native void nativeNotifyKeyboardMoved(int softHeight, float offset);
    private static native void nativeNotifyEditBoxChanged(byte[] text, int size);
    private static native void nativeDismissEditBox();
	private static native void nativeSetEditBoxResult(byte[] result, int size);
}
