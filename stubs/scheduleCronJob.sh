#!/usr/bin/env bash
# Stand-in for the host platform's cron script, installed at /opt/cisco/uccx/bin/scheduleCronJob.sh
# by stubs/setup.sh. It writes the jobs as crontab lines to /opt/cisco/uccx/cron/crontab:
#   -p TIME [UPDATE_STATS_SCHEDULE]   the daily purge at TIME ("02:30 AM"), and the update-stats
#                                     job at the cron schedule when given
#   -m dummy                          the default jobs
set -euo pipefail
CRONTAB="$(dirname "$0")/../cron/crontab"
mkdir -p "$(dirname "$CRONTAB")"
PURGE=/opt/cisco/uccx/bin/purge
UPDATE_STATS=/opt/cisco/uccx/bin/updatestats
case "${1:-}" in
  -p)
    [ $# -ge 2 ] || { echo "usage: $0 -p TIME [UPDATE_STATS_SCHEDULE]" >&2; exit 2; }
    [[ "$2" =~ ^[0-9]{1,2}:[0-9]{2}\ ?([AaPp][Mm])?$ ]] || { echo "invalid time: $2" >&2; exit 2; }
    minute_hour=$(date -d "$2" +"%-M %-H")
    echo "$minute_hour * * * root $PURGE" > "$CRONTAB"
    [ -z "${3:-}" ] || echo "$3 root $UPDATE_STATS" >> "$CRONTAB"
    ;;
  -m)
    printf '%s\n' "0 2 * * * root $PURGE" "0 3 * * 0 root $UPDATE_STATS" > "$CRONTAB"
    ;;
  *)
    echo "usage: $0 -p TIME [UPDATE_STATS_SCHEDULE] | -m dummy" >&2; exit 2
    ;;
esac
echo "scheduled: $(tr '\n' ';' < "$CRONTAB")"
