package com.renvetro.jkts.jvcremoteapp.homeLauncher;

/**
 * Home page 1: the source and the scrolling now-playing text with the home buttons.
 */
public class JK_HomeLauncher1 extends JK_HomeLauncherPage {
}
