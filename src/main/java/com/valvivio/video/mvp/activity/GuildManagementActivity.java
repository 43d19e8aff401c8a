/*
 * Shows the user's guild list. onCreate inflates the layout, binds the state layout and recycler
 * view, creates the adapter and only then asks the presenter to load. The presenter answers
 * through setGuilds, which switches to content, or through showEmptyState, which shows a
 * guild-specific empty hint and image.
 */
package com.valvivio.video.mvp.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.adapter.GuildManagementAdapter;
import com.valvivio.video.base.mvp.MVPBaseActivity;
import com.valvivio.video.bean.GuildManagementBean;
import com.valvivio.video.mvp.contract.GuildManagementView;
import com.valvivio.video.mvp.ranking.GuildManagementPresenter;

import java.util.List;

/**
 * 工会管理
 */

public class GuildManagementActivity extends MVPBaseActivity<GuildManagementView, GuildManagementPresenter>
    implements GuildManagementView {

  private RecyclerView recyclerView;
  private GuildManagementAdapter adapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_guild_management);
    initViews();
    initAdapter();
    // Must follow initAdapter, since setGuilds writes into the adapter.
    presenter.loadGuilds();
  }

  private void initAdapter() {
    adapter = new GuildManagementAdapter();
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(adapter);
  }

  private void initViews() {
    initStateLayout(R.id.state_layout);
    recyclerView = findViewById(R.id.recycler_view);
  }

  @Override
  public void setGuilds(List<GuildManagementBean> guilds) {
    stateLayout.showContent();
    adapter.setData(guilds);
  }

  @Override
  public void showEmptyState() {
    // The base empty state is shown first and then customised, so this text and image replace the
    // default ones.
    super.showEmptyState();
    stateLayout.setEmptyHintText(getString(R.string.empty_no_data_title));
    stateLayout.setEmptyImageRes(R.drawable.icon_empty_guild_management);
  }
}
