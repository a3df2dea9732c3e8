/*
 * Shows a fixed article in a text view and colours it in steps of charsPerStep characters, like a
 * reading guide, while the surrounding custom layout is scrolled once toward the lower part of the
 * text. onCreate strips the ASCII whitespace from the text, colours the first step at once, and
 * then waits for layout so the text view's height is known. It then starts a 60 ms CountDownTimer
 * whose ticks each call starttext. starttext keeps all spans on one shared SpannableString and
 * moves readCursor forward. When the cursor passes the end of the text, it cancels the timer and
 * closes the activity.
 */
package com.example.mentaldrillapp.text;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.mentaldrillapp.R;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScrollViewActivity extends AppCompatActivity {
    @BindView(R.id.custom_linearlayout)
    CustomLinearLayout customLayout;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.sv_text)
    ScrollView svText;
    /**
     * The article body. onCreate replaces it with its whitespace-stripped form, and that stripped
     * text is what the spans index into.
     */
    private String text = "习近平总书记浙江考察进入第二天。30日下午，他来到安吉县余村。" +
            "\n\n　　早在15年前，习近平到这里调研，提出了“绿水青山就是金山银山”，留下了一段佳话。" +
            "\n\n　　起源" +
            "\n\n　　因天目山余脉余岭得名的余村，在上个世纪末，是安吉县有名的工业村。村民们靠开山采矿鼓了腰包，但村里生态环境遭受破坏，常年灰尘漫天。" +
            "\n\n　　2005年8月15日，时任浙江省委书记的习近平到这里考察，首次提出“绿水青山就是金山银山”。寥寥数语，切中发展方式的症结，为当地发展打开了一片新天地。" +
            "\n几天后，习近平在《浙江日报》“之江新语”专栏发表短文，进一步阐释了这一论断的内涵，“我们追求人与自然的和谐，经济与社会的和谐，通俗地讲，就是既要绿水青山，又要金山银山。”“绿水青山与金山银山既会产生矛盾，又可辩证统一。”“在选择之中，找准方向，创造条件，让绿水青山源源不断地带来金山银山。”" +
            "\n\n　　以深远的目光，聚焦经济社会的长远发展，实现“绿水青山”与“金山银山”的辩证和谐、协同转变……在这一论断指引下，安吉逐渐从以牺牲环境来换取经济增长的“靠山吃山”，转变为通过保护环境来优化经济增长的“靠山吃山”。" +
            "\n从2005年到2017年，安吉县财政总收入从7.81亿元增长到67.3亿元。环境恢复后吸引了无数游客，仅2017年，余村接待游客50万人次，带动农民人均增收5000多元。" +
            "\n\n　　15年来，安吉的蜕变，是把绿水青山蕴含的生态资源优势转化为金山银山的缩影，是“绿水青山就是金山银山”经历时代检验的实践样本。" +
            "\n\n　　发展" +
            "\n\n　　党的十八大以来，“绿水青山就是金山银山”被赋予新的时代内涵，一套科学完整的理论图景跃然而出。" +
            "\n2013年9月，在哈萨克斯坦纳扎尔巴耶夫大学回答学生提问时，习近平总书记就“绿水青山就是金山银山”作出深入阐述，“我们既要绿水青山，也要金山银山。宁要绿水青山，不要金山银山，而且绿水青山就是金山银山。”" +
            "\n\n　　中国明确把生态环境保护摆在更加突出的位置，保护绿水青山扮演着愈发重要的角色。" +
            "\n\n　　经过40多年快速发展，中国积累下来的环境问题进入了高强度频发阶段。“我们在生态环境方面欠账太多了，如果不从现在起就把这项工作紧紧抓起来，将来会付出更大的代价。”从长远发展计，习近平总书记一语中的。" +
            "\n党的十八大以来，生态文明建设进入了快车道。" +
            "\n\n　　“树立和践行绿水青山就是金山银山的理念”被写进党的十九大报告；“增强绿水青山就是金山银山的意识”被写入党章；生态文明写入宪法……" +
            "\n\n　　深化生态文明领域改革，改革干部考核制度、开展中央环保督察……" +
            "\n\n　　一系列顶层设计和制度安排，“绿水青山就是金山银山”已成为重要的执政理念之一，愈发深入人心。" +
            "\n\n　　行路青山外，游走绿水间，被绿水青山环抱的我们，已把美丽中国作为心向往之并为之奋斗的时代命题。" +
            "\n\n　　指引" +
            "\n\n　　2016年，第二届联合国环境大会发布《绿水青山就是金山银山：中国生态文明战略与行动》报告指出，以“绿水青山就是金山银山”为导向的中国生态文明战略为世界可持续发展理念的提升提供了“中国方案”和“中国版本”。" +
            "\n\n　　“绿水青山就是金山银山”这个朴素且饱含生机的理念正得到越来越多人的认同。" +
            "\n如今，生态环境和可持续发展能力已成为一个国家和地区综合竞争力的重要组成部分。" +
            "\n\n　　绿色发展、生态优先不仅是全球发展的共识，也早已引领着建设美丽中国每一个扎实的步伐。" +
            "\n\n　　行进在我国经济由高速增长阶段转向高质量发展阶段过程中，必须更加重视转变发展方式，培育壮大环保产业等绿色产业，为经济增长提供重要新动能。" +
            "\n\n　　站在实现全面建成小康社会的进程中，生态环境质量直接影响全面小康的成色，直接关系着人民群众对全面小康的认可度和满意度。" +
            "\n\n　　“让良好生态环境成为人民生活的增长点、成为经济社会持续健康发展的支撑点、成为展现我国良好形象的发力点”，习近平言语殷殷，昭示绿色发展的未来。" +
            "\n马克思、恩格斯认为，人类在同自然的互动中生产、生活、发展，人类善待自然，自然也会馈赠人类，但“如果说人靠科学和创造性天才征服了自然力，那么自然力也对人进行报复”。" +
            "\n\n　　人与自然是一种共生关系。党的十九大提出人与自然和谐共生的现代化，倡导牢固树立社会主义生态文明观，推动形成人与自然和谐发展的现代化建设新格局。" +
            "\n\n　　“要做到人与自然和谐，天人合一，不要试图征服老天爷”“只要勤劳肯干，守着绿水青山一定能收获金山银山”……在总书记心中，人不负绿，绿定不负人。" +
            "\n\n　　出品人：林一" +
            "\n\n　　策划：周甲、吴乙" +
            "\n\n　　监制：郑丙" +
            "\n\n　　文字：陈丁" +
            "\n\n　　摄影：孙戊、杨己、何庚、罗辛、高壬、梁癸、宋子" +
            "\n\n　　视觉：唐丑" +
            "\n\n　　新华社国内部出品";
    /**
     * Every span is added to this one instance and none is removed, so each tick builds on the
     * colouring from earlier ticks.
     */
    private SpannableString spannableString;
    /**
     * isstop is the scroll margin worked out from the screen height, and the two heights are in
     * pixels.
     */
    private int isstop, getviewHeight, getscreenHeight;
    /**
     * Used as the scroll duration and as the base for the timer length and timeinterval.
     */
    private int time = 800;
    long timeinterval;
    CountDownTimer dowentime;
    /**
     * readCursor is the index of the next uncoloured character. It rises by charsPerStep on each
     * call to starttext.
     */
    private int readCursor = 0, charsPerStep = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scroll_view);
        ButterKnife.bind(this);
        // Must run before the SpannableString is built, so that the span indices match what the
        // view shows.
        text=replaceBlank(text);
        tvTitle.setText(text);
        customLayout.setOnLogListener(new CustomLogListener());
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        getscreenHeight = dm.heightPixels;
        spannableString = new SpannableString(text);
        // Runs before dowentime is assigned, so the text must be non-empty here or the else branch
        // would dereference null. It also colours the first 8 characters at once, leaving readCursor
        // at 8.
        starttext();
        // Posted so it runs after layout. Before that, getHeight would still report 0.
        tvTitle.post(new Runnable() {
            @Override
            public void run() {
                //获取文本控件高度
                getviewHeight = tvTitle.getHeight();
                // Text that fits on the screen needs no scrolling, so the layout is sent to offset
                // 0 at once.
                if (getviewHeight < getscreenHeight) {
                    customLayout.scrollToBelow(0, 0);
                } else {
                    // Because the view is at least as tall as the screen here, the integer
                    // division gives 1 only when the heights are equal and 0 otherwise. With
                    // screen 2000 and view 5000, isstop is 2000 and the scroll target is 5000 -
                    // 2000 - 200 = 2800 over 800 ms.
                    isstop = getscreenHeight - getscreenHeight / getviewHeight;
                    customLayout.scrollToBelow(getviewHeight - isstop - 200, time);
                    Log.e("CustomLogListener", "width:" + (getscreenHeight - getscreenHeight / getviewHeight));
                }
                // The divisor is the non-blank length over charsPerStep, so the text needs at least 8
                // such characters or the division throws. With 800 characters: 800000 / 100 =
                // 8000.
                timeinterval = time * 1000 / (checkString(tvTitle.getText().toString()).length() / charsPerStep);
                Log.e("timeinterval", "timeinterval::" + timeinterval);
                // Ticks every 60 ms for up to 1,200,000 ms. Each tick advances the highlight by
                // charsPerStep characters, so ending normally comes from starttext running out of text.
                dowentime = new CountDownTimer(time * 1500, 60) {
                    @Override
                    public void onTick(long l) {
                        Log.e("timeinterval", "timeinterval::" + timeinterval);
                        starttext();
                    }

                    @Override
                    public void onFinish() {
                    }
                }.start();
            }
        });
    }

    /**
     * Returns str with spaces, tabs and newlines removed, keeping the order of the other
     * characters. It compacts them in place and then copies out the first bais slots. For example,
     * "a b\n" gives "ab". Null or empty input gives "".
     */
    public String checkString(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        int length = str.length();
        char[] dest = str.toCharArray();
        int bais = 0;
        for (int i = 0; i < length; i++) {
            // bais never runs ahead of i, so writing at bais can overwrite only characters that
            // have already been read.
            if (' ' != dest[i] && '\t' != dest[i] && '\n' != dest[i]) {
                if (i != bais) {
                    dest[bais] = dest[i];
                }
                bais = bais + 1;
            }
        }
        return new String(Arrays.copyOf(dest, bais));
    }

    private void starttext() {
        // Inside this branch readCursor is below the text length, so the start of the first span
        // depends only on the readCursor < 300 test.
        if (tvTitle.getText().length() > readCursor) {
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.seepread));
            // Marks already-passed text. The start is 0 until readCursor reaches 300, then trails by
            // 100. Because the spans pile up on one SpannableString, earlier ranges keep their
            // colour. With readCursor 320 this covers 220 to 320.
            spannableString.setSpan(foregroundColorSpan, readCursor > text.length() ? text.length() - 100 : readCursor < 300 ? 0 : readCursor - 100, readCursor > text.length() ? text.length() : readCursor, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tvTitle.setText(spannableString);
            tvTitle.setMovementMethod(LinkMovementMethod.getInstance());
            ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.colortexs));
            // Colours the next charsPerStep characters, clamped to the text end. On the next tick this
            // range gets a seepread span laid over it.
            spannableString.setSpan(foregroundColorSpan1, readCursor > text.length() ? text.length() : readCursor, readCursor + charsPerStep > text.length() ? text.length() : readCursor + charsPerStep, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tvTitle.setText(spannableString);
            tvTitle.setMovementMethod(LinkMovementMethod.getInstance());
            readCursor = readCursor + charsPerStep;
        } else {
            // Reached once readCursor has passed the end of the text. The timer is cancelled so it
            // cannot tick again while the activity finishes.
            dowentime.onFinish();
            dowentime.cancel();
            finish();
            Toast.makeText(this, "结束", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Takes the messages that customLayout sends and does nothing with them.
     */
    private class CustomLogListener implements CustomLinearLayout.OnLogListener {
        @Override
        public void setOutput(String msg) {
        }
    }

    public static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            // Java's \s matches only ASCII whitespace, so full-width spaces survive. The \s*
            // alternative also matches empty positions, and replacing those with "" leaves the
            // text unchanged there. A null input returns "".
            Pattern p = Pattern.compile("\t|\r|\n|\\s*");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }
}
