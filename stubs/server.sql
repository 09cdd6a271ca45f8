-- Tables of the stand-in for the app's server (stubs/Server.java); the start and the tests add the day's rows.
CREATE SCHEMA dbo;
CREATE TABLE dbo.dates (numbervalue INT, ulr VARCHAR(200));
CREATE TABLE dbo.kaseda_beet (kaseda_id INT, sharetone VARCHAR(2000));
CREATE TABLE appwidgets (id VARCHAR(8), daynumber INT, name VARCHAR(200), descriptiono VARCHAR(2000));
