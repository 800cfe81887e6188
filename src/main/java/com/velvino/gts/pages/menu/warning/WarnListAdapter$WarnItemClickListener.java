package com.velvino.gts.pages.menu.warning;
