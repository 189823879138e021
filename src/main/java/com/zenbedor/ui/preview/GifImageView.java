/*
 * Shows an animated GIF through android.graphics.Movie, scaled to the width the parent allows and
 * centred, and falls back to ordinary ImageView drawing when no movie is set. The movie can come
 * from a raw resource, a byte array or a file. onMeasure derives the scale and onLayout the
 * centring offsets. onDraw picks the frame from elapsed uptime and schedules the next draw itself.
 * That loop stops while the view is paused, or while the view, its window or the screen is not
 * visible, and setPaused(false) resumes from the frame it stopped on.
 */
package com.zenbedor.ui.preview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zenbedor.base.device.DeviceUtils;
import com.zenbedor.base.util.BitmapUtil;
import com.zenbedor.base.util.FileUtil;
import com.zenbedor.emojiking.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GifImageView extends ImageView{
	/**
	 * Used as the modulus in updateMovieTime, so it must stay above zero.
	 */
	private static final int DEFAULT_DURATION = 100;    //当获取GIF动画时长系统返回0时，手动设定为100
	private Movie       movie;
	/**
	 * Zero means not started; updateMovieTime then sets it to the current uptime on the next draw.
	 */
	private long		startTime;      //起始时间戳，用于计算GIF动画的当前帧
	/**
	 * Milliseconds into the movie, kept below the duration by updateMovieTime; setMovieTime can
	 * set any value.
	 */
	private int			movieTime = 0;  //GIF当前帧
	/**
	 * Layout width divided by movie width, computed in onMeasure.
	 */
	private float 		scale;          //GIF缩放比例
	private float		offsetX;        //居中时需要的偏移
	private float		offsetY;
	private int			measuredWidth;  //GIF缩放后的显示尺寸
	private int			measuredHeight;
	/**
	 * Written by onLayout and by the three visibility callbacks, so the latest of them decides.
	 */
	private boolean		visible = true; //当前GIF对象是否可见，优化用，对不可见的对象不去刷新其状态
	private volatile boolean	paused = false; //GIF是否暂停
	/**
	 * Stays -1 when the layout gives no gifMovie attribute.
	 */
	private int			resourceId;
	/**
	 * The last bitmap passed through setImageBitmap, kept so getImage can return it and clearImage
	 * can recycle it.
	 */
	private Bitmap bitmap;
	
	public GifImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context,attrs,defStyle);
	}

	/**
	 * Each constructor ends in the three-argument one, so init always runs.
	 */
	public GifImageView(Context context) {
		this(context,null);
	}

	public GifImageView(Context context, AttributeSet attrs) {
		this(context,attrs,0);
	}
	
	/*
	 * 读取属性，并从资源中读取GIF保存到Movie对象中
	 */
	@SuppressLint("NewApi")
	private void init(Context context,AttributeSet attrs,int defStyle){
		// Forces software rendering for this view where DeviceUtils reports that layer types are
		// supported.
		if (DeviceUtils.supportsLayerType()) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		// -1 means no movie resource.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GifImageView, defStyle, R.style.Widget_GifView);
		resourceId = typedArray.getResourceId(R.styleable.GifImageView_gifMovie, -1);
		// With gifPaused set, the view starts on the frame at movieTime 0 and does not animate.
		paused = typedArray.getBoolean(R.styleable.GifImageView_gifPaused, false);
		typedArray.recycle();
		if(resourceId  != -1){
			InputStream in = getResources().openRawResource(resourceId);
			movie = Movie.decodeStream(in);
			// A failed close is ignored, since the movie has already been decoded.
			try { in.close(); } catch (IOException e) { }
		}
	}
	
	public void setMovieResource(int movieResource){
		this.resourceId = movieResource;
		InputStream in = getResources().openRawResource(resourceId);
		movie = Movie.decodeStream(in);
		try { in.close(); } catch (IOException e) { }
		// The scale and offsets depend on the movie size, so measure and layout must run again.
		requestLayout();
	}
	
	public void setMovie(Movie movie){
		this.movie = movie;
		requestLayout();
	}
	
	public void setMovieByte(byte[] data){
		// Reset so a paused view shows the new movie's first frame. While playing, the frame comes
		// from startTime instead. No data (readFile's answer for a missing or unreadable file)
		// leaves no movie.
		movieTime = 0;
		this.movie = data != null ? Movie.decodeByteArray(data, 0, data.length) : null;
		requestLayout();
	}
	
	/**
	 * A null path is ignored and keeps the current movie, while an unreadable file clears it
	 * through setMovieByte.
	 */
	public void setMoviePath(String path) {
		if(path != null) {
		    setMovieByte(readFile(new File(path)));
			requestLayout();
		}
	}
	
	public void setImagePath(String path) {
		// A gif extension in any case goes to the Movie path and anything else is decoded as a
		// bitmap. No extension does nothing, and a failed decode keeps the old image.
		String ext = FileUtil.getExtension(path);
		if(ext ==null) return ;
	    if(ext.equalsIgnoreCase("gif")) {
	    	setMoviePath(path);
	    }else {
	    	Bitmap b = BitmapUtil.decodeFile(path, false);
	    	if(b!=null)this.setImageBitmap(b);
	    }
	}
	
	public Bitmap getImage(){
		return this.bitmap;
	}
	
	public void clearImage() {
		// Recycles first, then clears both the drawable and the field through setImageBitmap. The
		// view therefore never draws the recycled bitmap, and a second call does nothing.
		if(bitmap!=null) { bitmap.recycle(); this.setImageBitmap(null); }
	}
	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);
		this.bitmap = bitmap;
	}
	
	public boolean hasMovie() {
		return movie != null;
	}
	/**
	 * Reads the whole file in 1000-byte chunks and returns null for a null file or on any
	 * IOException.
	 */
	public byte[] readFile(File file) {
		byte[] bytes = null;
		try {
			if(file !=null) {
		   FileInputStream in=new FileInputStream(file);
		   ByteArrayOutputStream out=new ByteArrayOutputStream(1000);
		   byte[]temp=new byte[1000];
		   int size=0;
		   while((size=in.read(temp))!=-1)
		   {
		      out.write(temp, 0, size);
		   }
		   in.close();
		   out.close();
		   bytes=out.toByteArray();
			}
		}
		catch(IOException e)
		{  
		}
		
		return bytes;
	}
	
	public Movie getMovie(){
		return movie;
	}
	
	/**
	 * While playing, updateMovieTime overwrites this value from startTime, so the time only holds
	 * while paused.
	 */
	public void setMovieTime(int time){
		movieTime = time;
		invalidate();
	}
	
	public void setPaused(boolean paused){
		this.paused = paused;
		if(!paused){
			// Moves the start back so the clock continues from the shown frame. Paused at 350 and
			// resumed at uptime 10000, startTime becomes 9650 and the next draw computes 350
			// again.
			startTime = SystemClock.uptimeMillis() - movieTime;
		}
		invalidate();
	}
	
	public boolean isPaused(){
		return this.paused;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Fits the movie to the offered width and derives the height from its aspect ratio,
		// ignoring the height spec. A 200x100 movie in a 400 px spec gives scale 2 and a 400x200
		// view.
		if(movie!=null){
			int movieWidth = movie.width();
			int movieHeight = movie.height();
			int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);	
			scale = 1f / ((float) movieWidth / (float) maximumWidth);
			measuredWidth = maximumWidth;
			measuredHeight = (int)(movieHeight  * scale);
			setMeasuredDimension(measuredWidth, measuredHeight);
		}else{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Centres the scaled movie when the view ends up larger than measured: a view 500 wide
		// with 400 measured gives offsetX 50.
		offsetX = (getWidth() - measuredWidth) / 2.0f;
		offsetY = (getHeight()- measuredHeight) / 2.0f;
		visible = getVisibility() == VISIBLE;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if(movie!=null){
			// While playing, each draw advances the frame and requests the next one, which forms
			// the animation loop. A paused view draws once and schedules nothing.
			if(!paused){
				updateMovieTime();
				drawMovie(canvas);
				refreshIfVisible();
			}else{
				drawMovie(canvas);
			}
		}else{
			super.onDraw(canvas);
		}
	}

	@SuppressLint("NewApi")
	private void refreshIfVisible(){
		if(visible){
			if(DeviceUtils.hasJellyBean()){
				// Where the API has it, this ties the next draw to the display's next animation
				// frame.
				postInvalidateOnAnimation();
			}else{
				invalidate();
			}
		}
	}
	
	/*
	 * 根据起始时间计算GIF当前需要显示的动画帧
	 */
	private void updateMovieTime(){
		long now = SystemClock.uptimeMillis();
		if(startTime==0){
			startTime = now;
		}
		int dur = movie.duration();
		if(dur == 0){
			dur = DEFAULT_DURATION;
		}
		// With 2350 ms elapsed and a 1000 ms movie this gives 350, so playback loops.
		movieTime = (int)((now - startTime) % dur);
	}
	
	private void drawMovie(Canvas canvas){
		movie.setTime(movieTime);
		// Save and restore keep the scale from leaking into the rest of the drawing.
		canvas.save(Canvas.MATRIX_SAVE_FLAG);
		canvas.scale(scale, scale);
		// The canvas is scaled, so the offsets are divided by scale to land in view pixels:
		// offsetX 50 at scale 2 draws at 25 movie units.
		movie.draw(canvas, offsetX / scale, offsetY / scale);
		canvas.restore();
	}
	
	
	/*
	 * 当手机锁屏或屏幕变暗时，停止GIF
	 * 当手机解锁或屏幕变亮时，继续GIF播放
	 */
	@Override
	@SuppressLint("NewApi")
	public void onScreenStateChanged(int screenState) {
		super.onScreenStateChanged(screenState);
		// Screen on counts as visible, and the refresh restarts a stopped loop.
		visible = screenState == SCREEN_STATE_ON;
		refreshIfVisible();
	}
	
	/*
	 * 当前GIF View不可见时（设置可见性为GONE或INVISIBLE），停止播放GIF，可见时，继续播放GIF
	 */
	@Override
	@SuppressLint("NewApi")
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		visible = visibility == VISIBLE;
		refreshIfVisible();
	}

	/*
	 * 当前GIF View Window可见性变化时，停止或继续播放GIF
	 */
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		visible = visibility == VISIBLE;
		refreshIfVisible();
	}
}
