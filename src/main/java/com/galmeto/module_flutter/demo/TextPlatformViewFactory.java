/*
 * Builds a view that shows one TextView with fixed text. The factory ignores the id and args
 * passed to a, so each call yields a fresh, identical TextPlatformView. In that view, the four
 * lettered callbacks pass the view itself to static methods of e_2, and dispose does nothing.
 */
package com.galmeto.module_flutter.demo;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import f.a.e.d.e_2;
import f.a.e.d.f_2;
import f.a.e.d.g_2;

public class TextPlatformViewFactory extends g_2 {
	/**
	 * The codec is only passed to the superclass constructor; nothing in this class reads it.
	 */
	public TextPlatformViewFactory(f.a.e.a.g_2<Object> createArgsCodec) {
		super(createArgsCodec);
	}
	
	@Override
	public f_2 a(Context context, int id, Object args) {
		return new TextPlatformView(context);
	}
	
	public static class TextPlatformView implements f_2 {
		/**
		 * Created once per instance in the constructor, and getView returns this same TextView on
		 * every call.
		 */
		public TextView textView;
		
		public TextPlatformView (Context context){
			textView = new TextView(context);
			textView.setText("PlatformView Demo");
		}
		
		@Override
		public View getView() {
			return textView;
		}
		
		// The following callbacks delegate to the interface's default implementations.
		@Override
		public void a() {
			e_2.b(this);
		}
		
		@Override
		public void b(View view) {
			e_2.a(this,view);
		}
		
		@Override
		public void c() {
			e_2.c(this);
		}
		
		@Override
		public void d() {
			e_2.d(this);
		}
		
		@Override
		public void dispose() {
		
		}
	}
}
