package com.velvino.gts.pages.menu.hist.data.settle;
