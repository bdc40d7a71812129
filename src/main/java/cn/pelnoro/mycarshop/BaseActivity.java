/*
 * Registers each subclass activity with ActivityCollector in onCreate and removes it in onDestroy,
 * so subclasses need no calls of their own for this.
 */
package cn.pelnoro.mycarshop;

import android.app.Activity;
import android.os.Bundle;

import cn.pelnoro.utils.ActivityCollector;

/**
 * 
 *@类说明    所有界面（MainActivity除外）的基类，把界面交给ActivityCollector管理
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityCollector.delActivity(this);
	}
}
