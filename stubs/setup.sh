#!/usr/bin/env bash
# Setup of the host-platform stand-ins: installs sudo where it is missing and puts the stand-in
# cron script at the path that ScriptExecutor runs (/opt/cisco/uccx/bin/scheduleCronJob.sh).
set -euo pipefail
if ! command -v /usr/bin/sudo >/dev/null; then
  apt-get update -qq && apt-get install -y -qq sudo >/dev/null
fi
install -D -m 755 "$(dirname "$0")/scheduleCronJob.sh" /opt/cisco/uccx/bin/scheduleCronJob.sh
