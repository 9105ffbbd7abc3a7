#!/usr/bin/env bash
# 启动命令：在 Robolectric 上像用户一样从桌面图标打开应用，后端替身同时启动。
# 用法: bash tools/start.sh [phone|alps2409|pc900s|sunmiv2]
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false -Ddevice="${1:-phone}"
