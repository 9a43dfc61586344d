package com.raltarel.app.interfaces;

// 首页上方  点击移动底部导航栏
public interface IndexMenuInter {
    /**
     *
     * @param position   选中的位置
     */
    void notify( int position );
}
