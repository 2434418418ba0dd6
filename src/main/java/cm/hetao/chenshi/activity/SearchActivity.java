/*
 * Collects a search keyword and opens SearchResultActivity with it under the "keyword" extra,
 * which that screen reads. The back button just finishes.
 */
package cm.hetao.chenshi.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cm.hetao.chenshi.R;

import com.skydoves.elasticviews.ElasticAction;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 搜索界面
 */
@ContentView(R.layout.activity_search)
public class SearchActivity extends BaseActivity {

    @ViewInject(R.id.et_search)
    private EditText searchInput;

    /**
     * Nothing to set up beyond the injected input view.
     */
    @Override
    protected void initViews() {
    }

    @Event(value = {R.id.imgBack, R.id.tv_datermine})
    private void onClick(View view){
        ElasticAction.doAction(view, 400, 0.85f, 0.85f);
        switch (view.getId()){
            case R.id.imgBack:
                finish();
                break;
            case R.id.tv_datermine:
                String keyword = searchInput.getText().toString().trim();
                // After trim, input made only of spaces counts as empty and is rejected.
                if ("".equals(keyword)) {
                    showMessage("请输入有效的视频名称");
                }else {
                    // The box is cleared before navigating, so it is empty when the user returns.
                    searchInput.setText("");
                    Intent intent = new Intent();
                    intent.putExtra("keyword", keyword);
                    navigateTo(intent, SearchResultActivity.class);
                }
                break;
        }
    }
}
