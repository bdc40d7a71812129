/*
 * Hosts two tab fragments under two bottom buttons, after checking that the stored login is no
 * older than thirty days. initView sizes the tab icons and runs the check. It then either returns
 * the user to LoginActivity or registers with ActivityCollector, adds the first fragment and
 * starts an update check. onClick swaps fragments by hide/show and keeps each button's selected
 * state in step with currentTabIndex.
 */
package cn.pelnoro.mycarshop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import cn.pelnoro.dodb.DBHelper;
import cn.pelnoro.dodb.UserDao;
import cn.pelnoro.entity.User;
import cn.pelnoro.fragment.FrontFragment;
import cn.pelnoro.fragment.MineFragment;
import cn.pelnoro.utils.ActivityCollector;
import cn.pelnoro.utils.UpdateManager;
import cn.pelnoro.utils.WidgetUtils;

import com.lidroid.xutils.HttpUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

    private Button main_front_tap;
    private Button main_mine_tap;

    /** 用于对Fragment进行管理 */
    private Fragment[] fragments;

    /**
     * Tab positions line up across fragments and mTapList: 0 is the front tab and 1 is the mine
     * tab.
     */
    private int currentTabIndex = 0;
    private int index;

    private HttpUtils http;

    private ArrayList<Button> mTapList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById();
        initView();
        setListener();
    }

    private void findViewById() {
        main_front_tap = (Button) findViewById(R.id.main_front_tap);
        main_mine_tap = (Button) findViewById(R.id.main_mine_tap);
    }

    private void initView() {
        // The size from WidgetUtils.getChange for 22 becomes both width and height of each
        // button's top drawable, which is index 1 of left, top, right, bottom.
        // setCompoundDrawables needs explicit bounds, which is why setBounds runs first.
        int change = WidgetUtils.getChange(this, 22);

        Drawable[] drawable_tap01 = main_front_tap.getCompoundDrawables();
        Drawable[] drawable_tap02 = main_mine_tap.getCompoundDrawables();

        drawable_tap01[1].setBounds(0, 0, change, change);
        drawable_tap02[1].setBounds(0, 0, change, change);

        main_front_tap.setCompoundDrawables(null, drawable_tap01[1], null,
                null);
        main_mine_tap.setCompoundDrawables(null, drawable_tap02[1], null, null);

        // 判断登录是否超过30天，超过则重新登录
        boolean isInTime = checkOutData();
        // When the login has expired, the rest of setup is skipped, so http, mTapList and
        // fragments stay unset.
        if (!isInTime) {
            finish();
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            http = new HttpUtils();

            ActivityCollector.addActivity(this);

            mTapList = new ArrayList<Button>();
            mTapList.add(main_front_tap);
            mTapList.add(main_mine_tap);

            FrontFragment frontFragment = new FrontFragment();
            MineFragment mineFragment = new MineFragment();
            fragments = new Fragment[] { frontFragment, mineFragment };

            // 添加显示第一个fragment
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragments[0])
                    .show(frontFragment).commit();
            mTapList.get(0).setSelected(true);

            // 检查版本更新
            UpdateManager man = new UpdateManager(MainActivity.this);
            man.checkUpdate();
        }
    }

    private void setListener() {
        main_front_tap.setOnClickListener(this);
        main_mine_tap.setOnClickListener(this);
    }

    public static void actionStart(Context context, Intent intent) {
        context.startActivity(intent);
    }

    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity is not finished by default; the
        // app exits only through the dialog's confirm button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 弹窗提示
            AlertDialog.Builder builder = WidgetUtils.getDialog(this, "提示", "确定要退出应用吗？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    ActivityCollector.removeAllActivities();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int arg1) {
                    dialog.dismiss();
                }
            });
            AlertDialog a = builder.create();
            a.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // 改变按钮颜色
        switch (v.getId()) {
        case R.id.main_front_tap:
            index = 0;
            break;
        case R.id.main_mine_tap:
            index = 1;
            break;
        }
        // Clicking the tab already shown skips the transaction. For example, from tab 0, clicking
        // mine hides the front fragment, adds the mine fragment once, and shows it.
        if (currentTabIndex != index) {
            FragmentTransaction trx = getSupportFragmentManager()
                    .beginTransaction();

            trx.hide(fragments[currentTabIndex]);
            if (!fragments[index].isAdded()) {
                trx.add(R.id.fragment_container, fragments[index]);
            }
            trx.show(fragments[index]).commit();
        }
        // The selected-state update runs even for a repeated click, leaving the same button
        // selected.
        mTapList.get(currentTabIndex).setSelected(false);
        // 把当前tab设为选中状态
        mTapList.get(index).setSelected(true);
        currentTabIndex = index;
    }

    /**
     * Returns true when no user row exists. A stored login time is treated as expired only when it
     * is strictly more than 30 days old.
     */
    public boolean checkOutData() {
        boolean isInDate = true;
        UserDao userdao = new UserDao(this);
        User user = userdao.getUser();
        if (user != null) {
            Date loginTime = null;
            SimpleDateFormat format = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            try {
                loginTime = format.parse(user.getLoginTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Date nowDate = Calendar.getInstance().getTime();

            // The difference is taken in milliseconds and divided by 1000 to give whole seconds.
            long s = (nowDate.getTime() - loginTime.getTime()) / 1000;

            // 登录有效期：30天（秒）
            if (s > 2592000L) {
                DBHelper.deleteDatabase(this);
                isInDate = false;
            }
        }
        return isInDate;
    }

}
