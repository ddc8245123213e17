/*
 * Shows material groups as a horizontal row of bold text labels above a horizontal list that holds
 * every group's items end to end, and keeps the two in step. setMaterialData flattens the groups
 * into tabs, adds one label per group and picks the group to open. When scrollEnabled is on,
 * scrolling the list moves the highlight to the group found for the first visible item; clicking a
 * label highlights it and then scrolls the list to that group. The shared state is selectedIndex,
 * currentGroup and scrollEnabled: highlightGroup writes the first two, and scrollEnabled is
 * cleared before scrolls started in code so list scroll events leave the highlight alone until the
 * user drags or the list comes to rest.
 */
package com.bramerel.edit.free.material.tab;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.edit.free.widget.CustomLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.common.util.DensityUtils;
import com.lib.canvas.core.widget.view.ScreenSize;
import com.bramerel.edit.free.material.R;
import com.bramerel.edit.free.material.tab.MaterialItem;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

/**
 * Handles clicks on the group labels itself; clicks on list items come through the adapter
 * callback set in the constructor.
 */
public final class MaterialTabView extends BaseTabView implements View.OnClickListener {
    
    public final String functionType;
    public MaterialTabAdapter adapter;
    /**
     * Every item of every shown group in groupNames order, so each group's items sit in one
     * contiguous run; positions given to selectTab and the scroll helpers index this list.
     */
    public ArrayList<MaterialItem> tabs;
    /**
     * Written only by selectTab.
     */
    public MaterialItem selectedItem;
    public Map<String, ? extends List<MaterialItem>> materialGroups;
    public List<String> groupNames;
    /**
     * Index of the highlighted group among the labels in ll_groups; highlightGroup also writes it,
     * and it keeps its value across setMaterialData when no group matches.
     */
    public int selectedIndex;
    /**
     * Name of the group highlightGroup last matched; empty until then.
     */
    public String currentGroup;
    /**
     * Group label the user last clicked.
     */
    public String lastGroup;
    /**
     * When false, list scrolling does not move the group highlight; it is cleared before scrolls
     * started in code and set again when the user drags or the list stops.
     */
    public boolean scrollEnabled;
    
    public MaterialTabView(@NonNull Context context, @NonNull String functionType) {
        super(context, null, 0, 6, null);
        
        this.functionType = functionType;
        this.scrollEnabled = true;
        this.tabs = new ArrayList<>();
        this.currentGroup = "";
        this.lastGroup = "";
        
        MaterialTabAdapter tabAdapter = new MaterialTabAdapter();
        tabAdapter.setOnItemClickListener(new Function2<Integer, MaterialItem, Unit>() {
            @Override
            public Unit invoke(Integer position, MaterialItem item) {
                // An item click selects it by its position in tabs, which also notifies the
                // listener.
                selectTab(position);
                return Unit.INSTANCE;
            }
        });
        
        this.adapter = tabAdapter;
        
        // Inflates with this view as parent, so the views found below are its children.
        LayoutInflater.from(context).inflate(R.layout.material_tap_layout, this);
        
        RecyclerView rv = findViewById(R.id.rv_material_list);
        if (rv != null) {
            RecyclerView.LayoutManager lm = new CustomLayoutManager(context);
            lm.setAutoMeasureEnabled(true);
            
            rv.setLayoutManager(lm);
            rv.setAdapter(adapter);
            rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView rv, int state) {
                    super.onScrollStateChanged(rv, state);
                    // While SETTLING, scrollEnabled keeps its value, so a smooth scroll started in code does not
                    // move the group highlight.
                    if (state == RecyclerView.SCROLL_STATE_DRAGGING || state == RecyclerView.SCROLL_STATE_IDLE) {
                        scrollEnabled = true;
                    }
                }
            
                @Override
                public void onScrolled(@NonNull RecyclerView rv2, int dx, int dy) {
                    super.onScrolled(rv2, dx, dy);
                    onMaterialScrolled(rv2);
                }
            });
        }
        
        // Both buttons look up the listener at click time, so a listener set after construction is
        // still reached.
        TextView exchangeBtn = findViewById(R.id.tv_exchange_gender);
        if (exchangeBtn != null) {
            exchangeBtn.setOnClickListener(v -> {
                MaterialTabListener listener = getMListener();
                if (listener != null) {
                    listener.onExchangeGenderClick();
                }
            });
        }
        
        RelativeLayout bottomTools = findViewById(R.id.rl_bottom_tools);
        if (bottomTools != null) {
            bottomTools.setOnClickListener(v -> {
                MaterialTabListener listener = getMListener();
                if (listener != null) {
                    listener.onBottomToolsClick();
                }
            });
        }
    }
    
    /**
     * Smooth-scrolls the list by the pixel offset for the item the adapter finds for name
     * (position 0 without an adapter), then moves the group row to that item's group unless
     * scrollEnabled is off or that group is already selected. Does nothing when tabs is empty or
     * name is null or empty.
     */
    private void scrollToMaterial(String name) {
        if (!this.tabs.isEmpty() && (name != null && name.length() != 0)) {
            RecyclerView rv = findViewById(R.id.rv_material_list);
            if (rv != null) {
                MaterialTabAdapter tabAdapter = adapter;
                int position = (tabAdapter == null ? 0 : tabAdapter.findTabIndex(name));
                rv.smoothScrollBy(calcScrollOffset(position), 0);
                if (position >= 0 && position < this.tabs.size()) {
                    int groupIndex = getGroupIndex(this.tabs.get(position));
                    if (selectedIndex != groupIndex && this.scrollEnabled) {
                        setGroupScrollToPosition(groupIndex);
                        selectedIndex = groupIndex;
                    }
                }
            }
        }
    }
    
    /**
     * Highlights the label at index and scrolls the group row so that label's left edge is at the
     * start, by summing the widths of the labels before it. Example: labels 100, 120 and 90 px
     * wide with index 2 give 100 + 120 = 220. An index outside the labels does nothing; index 0
     * scrolls to 0.
     */
    private void setGroupScrollToPosition(int index) {
        LinearLayout groupLayout = findViewById(R.id.ll_groups);
        if (groupLayout == null) {
            return;
        }
        if (index < 0 || groupLayout.getChildCount() <= index) {
            return;
        }
        View child = groupLayout.getChildAt(index);
        Object tag = (child == null ? null : child.getTag());
        highlightGroup(tag != null ? tag.toString() : "");
        int totalOffset = 0;
        // Adds the widths of children 0 to index - 1; a view's width is 0 before it has been laid
        // out.
        if (index > 0) {
            int i = 0;
            while (true) {
                int idx = i + 1;
                View child2 = groupLayout.getChildAt(i);
                totalOffset += (child2 == null ? 0 : child2.getWidth());
                if (idx >= index) {
                    break;
                }
                i = idx;
            }
        }
        HorizontalScrollView hsv = findViewById(R.id.hsv_tab_layout);
        if (hsv != null) {
            hsv.scrollTo(totalOffset, 0);
        }
    }
    
    /**
     * Linear search of tabs for the first item whose name equals name; callers get 0 when nothing
     * matches, when tabs is empty or when name is null or empty.
     */
    public final int findTabIndex(String name) {
        if (!this.tabs.isEmpty() && !TextUtils.isEmpty(name)) {
            int i = 0;
            int size = this.tabs.size() - 1;
            if (size >= 0) {
                while (true) {
                    int idx = i + 1;
                    MaterialItem it = this.tabs.get(i);
                    if (Objects.equals(name, it.getName())) {
                        return i;
                    }
                    if (idx > size) {
                        break;
                    }
                    i = idx;
                }
            }
        }
        return 0;
    }
    
    /**
     * Counts only groups that materialGroups holds, in the same order and with the same indexes as
     * the labels built by setMaterialData, and returns the index of the group whose name equals
     * the item's name; a null item, null groupNames or no match give 0.
     */
    public final int getGroupIndex(MaterialItem item) {
        if (item == null) {
            return 0;
        }
        List<String> groups = groupNames;
        if (groups == null) {
            return 0;
        }
        int idx = 0;
        for (String group : groups) {
            Map<String, ? extends List<MaterialItem>> materialGroups = this.materialGroups;
            if ((materialGroups == null ? null : materialGroups.get(group)) == null) {
                continue;
            }
            
            if (Objects.equals(item.getName(), group)) {
                return idx;
            }
            idx++;
        }
        return 0;
    }
    
    @NonNull
    public final String getFunctionType() {
        return this.functionType;
    }
    
    @Override
    public void setExchangeGenderTitle(@NonNull String title) {
        super.setExchangeGenderTitle(title);
        
        TextView exchangeBtn = findViewById(R.id.tv_exchange_gender);
        if (exchangeBtn != null) {
            exchangeBtn.setText(title);
        }
    }
    
    /**
     * Defers the scroll by 200 ms on the list's message queue, so it acts on whatever tabs holds
     * when it runs; nothing happens without the list view.
     */
    public final void setMaterialSelected(String param1) {
        RecyclerView recycler = findViewById(R.id.rv_material_list);
        if (recycler != null) {
            recycler.postDelayed(() -> scrollToMaterial(param1), 200);
        }
        
    }
    
    /**
     * A null or empty map is ignored and the shown data stays. Otherwise tabs and labels are
     * rebuilt from those names in newGroupNames that the map holds, in that order. With flag set
     * the group named selectedItemName is opened and its first item selected, which reaches the
     * listener; without it only the group row and list scroll, with no selection.
     */
    @Override
    public void setMaterialData(@Nullable Map<String, ? extends List<MaterialItem>> groupMap,
            @NonNull List<String> newGroupNames, @Nullable String selectedItemName, boolean flag) {
        if (groupMap == null || groupMap.isEmpty()) {
            return;
        }
        
        this.tabs.clear();
        
        LinearLayout llGroups = findViewById(R.id.ll_groups);
        if (llGroups != null) {
            llGroups.removeAllViews();
        }
        
        this.materialGroups = groupMap;
        this.groupNames = newGroupNames;
        
        // Outside the flag path, the group the user last clicked is restored when it is still
        // offered; the loop below gives its index among the groups present in the map.
        
        int idx = 0;
        // Flat position in tabs of the chosen group's first item. Example: groups A with 3 items
        // and B with 2, B chosen at index 1, give 3.
        int scrollPos = 0;
        
        for (String groupName : newGroupNames) {
            Map<String, ? extends List<MaterialItem>> materialGroups = this.materialGroups;
            List<MaterialItem> items = (materialGroups == null ? null : materialGroups.get(groupName));
            
            if (items == null) {
                continue;
            }
            
            // If no group matches, selectedIndex keeps its earlier value, and scrollPos ends at
            // the start of the group at that index when it exists, or stays 0.
            if (flag) {
                if (Objects.equals(groupName, selectedItemName)) {
                    selectedIndex = idx;
                }
            } else if (TextUtils.isEmpty(lastGroup) || !newGroupNames.contains(lastGroup)) {
                if (Objects.equals(groupName, currentGroup)) {
                    selectedIndex = idx;
                }
            } else if (Objects.equals(groupName, lastGroup)) {
                selectedIndex = idx;
            }
            
            // Read after the choice above, so the chosen group's start is taken before its own
            // items are added.
            int current = this.selectedIndex;
            if (current == idx) {
                // tabs.size() before addAll is the position this group's first item will get.
                scrollPos = this.tabs.size();
            }
            
            ArrayList<MaterialItem> allTabs = this.tabs;
            Map<String, ? extends List<MaterialItem>> groups = this.materialGroups;
            List<MaterialItem> groupItems = (groups != null ? groups.get(groupName) : null);
            if (groupItems == null) {
                groupItems = CollectionsKt.emptyList();
            }
            
            allTabs.addAll(groupItems);
            LinearLayout groupLayout = findViewById(R.id.ll_groups);
            
            if (groupLayout != null) {
                // One label per added group, so a label's child index equals idx and the group
                // indexes used elsewhere.
                groupLayout.addView(this.createGroupView(groupName));
            }
            
            idx++;
        }
        
        MaterialTabAdapter tabAdapter = adapter;
        if (tabAdapter != null) {
            tabAdapter.setItems(this.tabs);
        }
        // Keeps the scrolls below from moving the highlight; the scroll listener sets it back on
        // drag or idle.
        scrollEnabled = false;
        
        if (flag) {
            smoothSelectTab(scrollPos);
        } else {
            scrollTabsTo(scrollPos);
        }
        
        RecyclerView scrollRv = findViewById(R.id.rv_material_list);
        if (scrollRv != null) {
            int finalPos = scrollPos;
            // Posted to the list's queue behind the row update posted above; scrollPos is copied
            // to a final local because the lambda cannot capture the reassigned variable.
            scrollRv.post(() -> scrollByOffset(finalPos));
        }
    }
    
    /**
     * Builds a clickable group label whose tag is its group name; onClick and highlightGroup read
     * the group back from that tag.
     */
    public final TextView createGroupView(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setClickable(true);
        tv.setOnClickListener(this);
        tv.setTag(text);
        // In sp, so the size follows the user's font scale.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
        tv.getPaint().setFakeBoldText(true);
        tv.setPadding(DensityUtils.dp(12), 0, DensityUtils.dp(12), 0);
        
        return tv;
    }
    
    /**
     * Posts the group-row update for the item at position to run later on the row's message queue.
     */
    public final void scrollTabsTo(int position) {
        HorizontalScrollView hsv = findViewById(R.id.hsv_tab_layout);
        if (hsv != null) {
            hsv.post(() -> scrollToTabPosition(position));
        }
    }
    
    @Override
    public void onClick(View v) {
        // Cleared first so scroll events from the coming smooth scroll leave the clicked label
        // highlighted.
        scrollEnabled = false;
        
        // Only labels from createGroupView use this listener, and each carries its group name as
        // tag.
        String title = v.getTag().toString();
        
        // Remembered so a later setMaterialData without flag reopens this group while it is still
        // offered.
        lastGroup = title;
        highlightGroup(title);
        scheduleScrollToFilter(title);
    }
    
    /**
     * Waits 100 ms, then scrolls the list to the first item named title.
     */
    public final void scheduleScrollToFilter(String title) {
        postDelayed(() -> scrollToFilter(title), 100L);
    }
    
    /**
     * Returns the pixels to scroll so the item at position sits at the start of the list. Example:
     * a 1080 px screen gives 240 px per item; position 3 lies at 720, and with the list already
     * scrolled 240 the result is 480. A negative result scrolls back.
     */
    public final int calcScrollOffset(int position) {
        // Each item takes a 4.5th of the screen width.
        float tabWidth = ScreenSize.getScreenWidth(getContext()) / 4.5f;
        int offset = (int) (position * tabWidth);
        
        RecyclerView rv = findViewById(R.id.rv_material_list);
        int currentOffset = (rv == null ? 0 : rv.computeHorizontalScrollOffset());
        
        return (offset - currentOffset);
    }
    
    /**
     * Finds the group for the first visible item and moves the group row there, only while
     * scrollEnabled is on and that group differs from selectedIndex; a layout manager that is not
     * a LinearLayoutManager, or no visible item (-1), changes nothing.
     */
    public final void onMaterialScrolled(RecyclerView recyclerView) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        
        LinearLayoutManager linearLm = null;
        if (lm instanceof LinearLayoutManager) {
            linearLm = (LinearLayoutManager) lm;
        }
        
        if (linearLm != null) {
            int first = linearLm.findFirstVisibleItemPosition();
            if (first >= 0) {
                int groupIdx = getGroupIndex(tabs.get(first));
                if (selectedIndex != groupIdx && scrollEnabled) {
                    setGroupScrollToPosition(groupIdx);
                    selectedIndex = groupIdx;
                }
            }
        }
    }
    
    /**
     * At or past the end of tabs this only jumps the list to position; otherwise it highlights the
     * label matching the item's name and moves the group row to the item's group.
     */
    private void scrollToTabPosition(int position) {
        if (tabs.size() <= position) {
            RecyclerView rv = findViewById(R.id.rv_material_list);
            if (rv != null) {
                rv.scrollToPosition(position);
            }
            return;
        }
        
        MaterialItem tab = tabs.get(position);
        
        highlightGroup(tab.getName());
        setGroupScrollToPosition(getGroupIndex(tab));
        
        MaterialItem selected = selectedItem;
        if (selected != null && tabs.indexOf(selected) > 0) {
            MaterialTabAdapter tabAdapter = adapter;
            if (tabAdapter != null) {
                tabAdapter.getGroupIndex(selected);
            }
        }
    }
    
    /**
     * Queues the group-row update but selects the item at once, so the listener hears of the
     * selection before the row moves.
     */
    public final void smoothSelectTab(int position) {
        HorizontalScrollView hsv = findViewById(R.id.hsv_tab_layout);
        if (hsv != null) {
            hsv.post(() -> scrollGroupToItem(position));
        }
        
        selectTab(position);
    }
    
    /**
     * Same row update as scrollToTabPosition, but a position at or past the end of tabs does
     * nothing.
     */
    private void scrollGroupToItem(int position) {
        if (tabs.size() <= position) {
            return;
        }
        
        MaterialItem item = tabs.get(position);
        highlightGroup(item.getName());
        setGroupScrollToPosition(getGroupIndex(item));
    }
    
    /**
     * Records the item at position as selectedItem, highlights the label matching its name and
     * tells the listener; a position at or past the end of tabs is ignored.
     */
    public final void selectTab(int position) {
        if (tabs.size() <= position) {
            return;
        }
        
        MaterialItem tab = tabs.get(position);
        
        selectedItem = tab;
        highlightGroup(tab.getName());
        
        MaterialTabAdapter tabAdapter = adapter;
        if (tabAdapter != null) {
            tabAdapter.getGroupIndex(tab);
        }
        
        MaterialTabListener listener = getMListener();
        if (listener != null) {
            listener.onTabSelected(tab);
        }
    }
    
    /**
     * Colors the label whose tag equals groupName black and bold and every other label in the
     * unavailable color with normal weight; the match also sets currentGroup and selectedIndex to
     * its child index. If no label matches, all turn grey and both fields keep their values.
     */
    public final void highlightGroup(String groupName) {
        
        LinearLayout llGroups = findViewById(R.id.ll_groups);
        if (llGroups == null) {
            return;
        }
        int childCount = llGroups.getChildCount();
        if (childCount > 0) {
            // Runs once per child; the check at the end of the body ends the loop after the last
            // one.
            for (int i = 0; ; i++) {
                View child = llGroups.getChildAt(i);
                Object tag = (child == null ? null : child.getTag());
                String childGroup = (tag != null ? tag.toString() : null);
                
                if(childGroup != null){
                    View label = llGroups.getChildAt(i);
                    
                    TextView tv = (label instanceof TextView ? (TextView)label : null);
                    if (tv != null) {
                        if (Objects.equals(childGroup, groupName)) {
                            currentGroup = groupName;
                            selectedIndex = i;
                            tv.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                            tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        } else {
                            tv.setTextColor(
                                ContextCompat.getColor(getContext(), R.color.common_unavailable_text_color)
                            );
                            tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        }
                    }
                }
                
                if (i + 1 >= childCount) {
                    break;
                }
            }
        }
    }
    
    /**
     * Jumps the list without animation by the offset that brings position to the start.
     */
    private void scrollByOffset(int position) {
        int offset = calcScrollOffset(position);
        
        RecyclerView rv = findViewById(R.id.rv_material_list);
        if (rv != null) {
            rv.scrollBy(offset, 0);
        }
        
    }
    
    /**
     * title is a group name, so this scrolls to the first item carrying that name, or to position
     * 0 when none does.
     */
    private void scrollToFilter(String title) {
        int position = findTabIndex(title);
        int offset = calcScrollOffset(position);
        
        RecyclerView rv = findViewById(R.id.rv_material_list);
        if (rv != null) {
            rv.smoothScrollBy(offset, 0);
        }
    }
    
    @Override
    public void setTabLayoutVisible(boolean visible) {
        super.setTabLayoutVisible(visible);
        
        View space = findViewById(R.id.v_material_space);
        if (space != null) {
            // The spacer is shown exactly when the tab row is hidden.
            space.setVisibility(!visible ? VISIBLE : GONE);
        }
        
        HorizontalScrollView tabLayout = findViewById(R.id.hsv_tab_layout);
        if (tabLayout != null) {
            tabLayout.setVisibility(!visible ? GONE : VISIBLE);
        }
    }
    
    @Override
    public void setBottomToolsVisible(boolean visible) {
        super.setBottomToolsVisible(visible);
        
        RelativeLayout bottomTools = findViewById(R.id.rl_bottom_tools);
        if (bottomTools != null) {
            bottomTools.setVisibility(visible ? VISIBLE : GONE);
        }
    }
    
    @Override
    public void setExchangeGenderVisible(boolean visible) {
        super.setExchangeGenderVisible(visible);
        
        TextView exchangeBtn = findViewById(R.id.tv_exchange_gender);
        if (exchangeBtn != null) {
            exchangeBtn.setVisibility(visible ? VISIBLE : GONE);
        }
    }
    
    /**
     * Detaches the item click callback, so list clicks no longer select tabs, and empties tabs.
     */
    @Override
    public void clearData() {
        super.clearData();
        
        MaterialTabAdapter tabAdapter = adapter;
        if (tabAdapter != null) {
            tabAdapter.setOnItemClickListener(null);
        }
        
        tabs.clear();
    }
}
