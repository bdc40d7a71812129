/*
 * Plays a splash animation on an image and, when it ends, routes either to the login screen or to
 * the main screen. On animation end, checkOutData reads the stored user and compares its saved
 * login time with now; past 2592000 seconds it calls DBHelper.deleteDatabase and returns false,
 * which leads to LoginActivity with a toast. Otherwise a missing user also goes to LoginActivity,
 * while a stored one has its name and password copied into the static Config fields before
 * MainActivity starts.
 */
package cn.pelnoro.mycarshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import cn.pelnoro.dodb.DBHelper;
import cn.pelnoro.dodb.UserDao;
import cn.pelnoro.entity.User;
import cn.pelnoro.utils.Config;

import com.lidroid.xutils.HttpUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LogoActivity extends BaseActivity {

    private ImageView logo_activty_img_bg;

    private HttpUtils http = new HttpUtils();
    private Animation logo_anim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo);

        findViewByID();
        // Order matters: initView needs the image view found by findViewByID, and setListner needs
        // logo_anim, which initView loads.
        initView();
        setListner();
    }

    private void findViewByID() {
        logo_activty_img_bg = (ImageView) findViewById(R.id.logo_activty_img_bg);
    }

    private void initView() {
        logo_anim = AnimationUtils.loadAnimation(LogoActivity.this,
                R.anim.logo_anim);
        // Keeps the animation's final frame on screen after it ends rather than snapping the image
        // back.
        logo_anim.setFillAfter(true);
        logo_activty_img_bg.setAnimation(logo_anim);
    }

    private void setListner() {
        logo_anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // 判断登录是否超过30天，超过则重新登录
                boolean isInDate = checkOutData();

                // Only the expired case shows the toast; no stored user still counts as in date
                // and is handled in the else branch.
                if (!isInDate) {
                    Toast.makeText(LogoActivity.this, "账号已经过期，请重新登录",
                            Toast.LENGTH_LONG).show();
                    Intent intent = new Intent();
                    intent.setClass(LogoActivity.this,
                            LoginActivity.class);
                    LoginActivity.actionStart(LogoActivity.this,
                            intent);
                } else {

                    // 判断本地有没有数据
                    UserDao userdao = new UserDao(LogoActivity.this);
                    User user = userdao.getUser();
                    Intent intent = new Intent();
                    if (user == null) {
                        intent.setClass(LogoActivity.this,
                                LoginActivity.class);
                        LoginActivity.actionStart(LogoActivity.this,
                                intent);
                    } else {
                        // These static Config fields are shared state, set here before
                        // MainActivity is launched.
                        Config.login_name = user.getLoginName();
                        Config.login_password = user.getPassWord();
                        // 跳转到主页面
                        intent.setClass(LogoActivity.this,
                                MainActivity.class);
                        MainActivity.actionStart(LogoActivity.this,
                                intent);
                    }

                }

            }

        });
    }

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

            // Elapsed seconds since login; for example, a login 31 days ago gives 31 × 86400 =
            // 2678400, above the 30 × 86400 = 2592000 limit, so the database is deleted and false
            // is returned.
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
