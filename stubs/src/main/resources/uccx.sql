-- Stand-in for the Informix instance of the host platform (see com.cisco.database.Database):
-- its tables, procedures, sysmaster figures and starter data, run once on a new database.

-- The tables of each dbspace, with the date column by which purgeHDS and purgeCDS delete rows.
CREATE TABLE purgetables(dbspace VARCHAR(32), tablename VARCHAR(64), datecolumn VARCHAR(64));
INSERT INTO purgetables VALUES
  ('db_cra_hist', 'contactcalldetail', 'startdatetime'),
  ('db_cra_hist', 'agentstatedetail', 'eventdatetime'),
  ('db_cra_hist', 'agentconnectiondetail', 'startdatetime'),
  ('db_cra_hist', 'dialinglisthistory', 'lastupdatedatetime'),
  ('db_cra_hist', 'agentstatedetailsnapshot', NULL),
  ('db_cra_hist', 'agentcalldetailsnapshot', NULL),
  ('db_cra', 'resource', 'dateinactive'),
  ('db_cra', 'dialinglist', NULL),
  ('db_cra', 'systemconfig', NULL),
  ('db_cra', 'purgeconfig', NULL),
  ('db_cra', 'purgehistory', NULL);

-- Historical datastore
CREATE TABLE contactcalldetail(sessionid BIGINT, startdatetime TIMESTAMP, enddatetime TIMESTAMP, originatordn VARCHAR(30));
CREATE TABLE agentstatedetail(agentid INT, eventdatetime TIMESTAMP, eventtype INT);
CREATE TABLE agentconnectiondetail(sessionid BIGINT, resourceid INT, startdatetime TIMESTAMP, enddatetime TIMESTAMP);
CREATE TABLE dialinglisthistory(dialinglistid BIGINT, campaignid INT, phonenumber VARCHAR(30), lastupdatedatetime TIMESTAMP);
CREATE TABLE agentstatedetailsnapshot(agentid INT, eventdatetime TIMESTAMP, eventtype INT);
CREATE TABLE agentcalldetailsnapshot(sessionid BIGINT, resourceid INT, startdatetime TIMESTAMP);

-- Configuration datastore
CREATE TABLE resource(resourceid INT, resourcename VARCHAR(50), dateinactive TIMESTAMP);
CREATE TABLE dialinglist(dialinglistid BIGINT PRIMARY KEY, campaignid INT, phonenumber VARCHAR(30), active BOOLEAN,
  lastupdatedatetime TIMESTAMP);
CREATE TABLE systemconfig(id INT AUTO_INCREMENT PRIMARY KEY, type VARCHAR(32), name VARCHAR(64), active BOOLEAN);
CREATE TABLE purgeconfig(id INT PRIMARY KEY, hrdbsize INT, hrdbmaxsize INT, hrdbemail VARCHAR(128), hrdbdays INT,
  retaininterval INT, scheduledtime VARCHAR(16), rundurationinhours INT, maxextentspercentage INT,
  ptzpurgetime VARCHAR(16), stzpurgetime VARCHAR(16));
CREATE TABLE purgehistory(purgehistoryid INT AUTO_INCREMENT PRIMARY KEY, nodeid INT, purgestate VARCHAR(32),
  purgetype VARCHAR(16), purgestarteddatetime TIMESTAMP, purgecompleteddatetime TIMESTAMP, purgeruntime BIGINT,
  hrdbsizebeforepurge INT, hrdbsizeafterpurge INT, configdbsizebeforepurge INT, configdbsizeafterpurge INT,
  oldestrecdatetimebeforepurge TIMESTAMP, oldestrecdatetimeafterpurge TIMESTAMP);
INSERT INTO purgeconfig VALUES (1, 80, 90, '', 30, 12, '02:00 AM', 5, 80, '2:00', '');

-- Procedures
CREATE ALIAS getDbSize FOR 'com.cisco.database.Procedures.getDbSize';
CREATE ALIAS getDbSpaceUsage FOR 'com.cisco.database.Procedures.getDbSpaceUsage';
CREATE ALIAS getOldestDate FOR 'com.cisco.database.Procedures.getOldestDate';

-- sysmaster: the dbspaces, one page of the tblspace tblspace for each table, whose free bytes
-- (pg_frcnt, 8 bytes an extent entry) leave room for more extents, and the extents each table
-- uses (nextns).
CREATE SCHEMA sysmaster;
CREATE ALIAS sysmaster.partaddr FOR 'com.cisco.database.Procedures.partaddr';
CREATE ALIAS sysmaster.bitval FOR 'com.cisco.database.Procedures.bitval';
CREATE TABLE sysmaster.sysdbstab(dbsnum INT, name VARCHAR(32));
CREATE TABLE sysmaster.syspaghdr(pg_partnum INT, pg_pagenum INT, pg_flags INT, pg_nslots INT, pg_frcnt INT);
CREATE TABLE sysmaster.systabnames(partnum INT, tabname VARCHAR(64));
CREATE TABLE sysmaster.sysptnhdr(partnum INT, nextns INT);
INSERT INTO sysmaster.sysdbstab VALUES (2, 'db_cra'), (3, 'db_cra_hist');
INSERT INTO sysmaster.systabnames VALUES (sysmaster.partaddr(3, 2), 'contactcalldetail'),
  (sysmaster.partaddr(3, 3), 'agentstatedetail'), (sysmaster.partaddr(3, 4), 'agentconnectiondetail'),
  (sysmaster.partaddr(3, 5), 'dialinglisthistory');
INSERT INTO sysmaster.syspaghdr SELECT sysmaster.partaddr(3, 1), partnum - sysmaster.partaddr(3, 0), 2, 5, 1600
  FROM sysmaster.systabnames;
INSERT INTO sysmaster.sysptnhdr SELECT partnum, 8 FROM sysmaster.systabnames;

-- Starter data: two years of history, a dialing list with inactive rows, an inactive resource and
-- a deactivated auto-configuration entry.
INSERT INTO contactcalldetail SELECT X, DATEADD('WEEK', -X, CURRENT_TIMESTAMP), DATEADD('WEEK', -X, CURRENT_TIMESTAMP),
  '1000' FROM SYSTEM_RANGE(0, 104);
INSERT INTO agentstatedetail SELECT 1, DATEADD('WEEK', -X, CURRENT_TIMESTAMP), 1 FROM SYSTEM_RANGE(0, 104);
INSERT INTO agentconnectiondetail SELECT X, 1, DATEADD('WEEK', -X, CURRENT_TIMESTAMP), DATEADD('WEEK', -X,
  CURRENT_TIMESTAMP) FROM SYSTEM_RANGE(0, 104);
INSERT INTO agentstatedetailsnapshot SELECT 1, DATEADD('DAY', -X, CURRENT_TIMESTAMP), 1 FROM SYSTEM_RANGE(0, 3);
INSERT INTO agentcalldetailsnapshot SELECT X, 1, DATEADD('DAY', -X, CURRENT_TIMESTAMP) FROM SYSTEM_RANGE(0, 3);
INSERT INTO dialinglist SELECT X, 1, '555' || X, MOD(X, 2) = 0, CURRENT_TIMESTAMP FROM SYSTEM_RANGE(1, 10);
INSERT INTO resource VALUES (1, 'agent1', NULL), (2, 'agent2', DATEADD('YEAR', -2, CURRENT_TIMESTAMP));
INSERT INTO systemconfig (type, name, active) VALUES ('ACMIAutoConfig', 'auto1', TRUE), ('ACMIAutoConfig', 'auto2', FALSE);
