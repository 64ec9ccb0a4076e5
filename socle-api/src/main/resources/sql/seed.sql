-- Données minimales : deux porteurs, une académie, deux établissements, une personne de chaque profil
INSERT INTO porteur VALUES ('P1', 'Porteur 1'), ('P2', 'Porteur 2');
INSERT INTO academie VALUES (1, 'Académie de Valnorex');
INSERT INTO commune VALUES (1, 'Valnorex', 1), (2, 'Saint-Aubin', 1);
INSERT INTO etablissement (id, uai, nom_courant, type_structure, academie_id, code_porteur, commune_id, code_postal, telephone, email) VALUES
  (1, '0000001A', 'Collège Jean Moulin', 'CLG', 1, 'P1', 1, '75001', '01 00 00 00 01', 'ce.0000001A@exemple.org'),
  (2, '0000002B', 'Lycée Victor Hugo', 'LYC', 1, 'P2', 2, '75002', '01 00 00 00 02', 'ce.0000002B@exemple.org');
INSERT INTO personne (id, login, nom_usage, prenom, email, code_porteur, titre, telephone_professionnel, telephone_portable,
  ville_personnelle, code_postal_personnelle, etablissement_rattachement_id, visible_eleve, visible_enseignant, visible_parent, date_naissance) VALUES
  (10, 'eleve', 'Martin', 'Léa', 'lea.martin@exemple.org', 'P1', NULL, NULL, NULL, 'Valnorex', '75001', 1, 0, 0, 0, DATE '2013-05-14'),
  (11, 'parent', 'Martin', 'Paul', 'paul.martin@exemple.org', 'P1', 'M.', NULL, '06 00 00 00 11', 'Valnorex', '75001', NULL, 0, 1, 0, NULL),
  (12, 'enseignant', 'Durand', 'Claire', 'claire.durand@exemple.org', 'P1', 'Mme', '01 00 00 00 12', NULL, NULL, NULL, 1, 0, 0, 0, DATE '1978-09-23'),
  (13, 'personnel', 'Bernard', 'Marc', 'marc.bernard@exemple.org', 'P1', 'M.', '01 00 00 00 13', NULL, NULL, NULL, 1, 0, 0, 0, DATE '1971-02-08'),
  (14, 'invite', 'Petit', 'Julie', 'julie.petit@exemple.org', 'P1', 'Mme', NULL, NULL, NULL, NULL, NULL, 0, 0, 0, NULL),
  (15, 'admin', 'Admin', 'Alain', 'alain.admin@exemple.org', 'P1', 'M.', NULL, NULL, NULL, NULL, 1, 0, 0, 0, NULL),
  (16, 'enseignant2', 'Moreau', 'Hugo', 'hugo.moreau@exemple.org', 'P2', 'M.', NULL, NULL, NULL, NULL, 2, 0, 0, 0, DATE '1985-11-30');
INSERT INTO rel_personne_profil VALUES
  (10, 1, 'ELEVE'), (11, 1, 'PERSONNE_REL_ELEVE'), (12, 1, 'ENSEIGNANT'), (13, 1, 'PERSONNEL_NON_ENSEIGNANT'),
  (14, 1, 'INVITE'), (15, 1, 'UTILISATEUR_ADMINISTRATEUR'), (16, 2, 'ENSEIGNANT');
INSERT INTO fonction VALUES (1, 'ENS', 'Enseignement'), (2, 'DIR', 'Direction'), (3, 'EDU', 'Éducation'),
  (4, 'DOC', 'Documentation'), (5, 'ORI', 'Orientation');
INSERT INTO filiere VALUES (1, 'Enseignement général', 1), (2, 'Enseignement général', 2);
INSERT INTO mef VALUES (1, '10010012110', '6EME', 1), (2, '20010018110', '2NDE', 2);
INSERT INTO discipline VALUES (1, 'MATHS', 'Mathématiques', 1), (2, 'FRANC', 'Français', 1), (3, 'MATHS', 'Mathématiques', 2);
INSERT INTO rel_personne_fonction VALUES (12, 1, 1, 1), (13, 1, 2, NULL), (16, 2, 1, 3);
-- 1 : classe 6A, 2 : groupe Maths 6A, 3 : personnels de direction, 4 : classe 2NDE1 du lycée, 9 : groupe Maths 2NDE1
INSERT INTO groupe_scolarite (id, type, titre, description, etablissement_id, filiere_id, mef_id, discipline_id, fonction_id, classe_id) VALUES
  (1, 'CLASSE', '6A', 'Classe de 6e A', 1, 1, 1, NULL, NULL, NULL),
  (2, 'GROUPE', '6A MATHS', 'Mathématiques 6e A', 1, 1, 1, 1, NULL, 1),
  (3, 'FONCTION', 'DIRECTION', 'Personnels de direction', 1, NULL, NULL, NULL, 2, NULL),
  (4, 'CLASSE', '2NDE1', 'Classe de seconde 1', 2, 2, 2, NULL, NULL, NULL),
  (9, 'GROUPE', '2NDE1 MATHS', 'Mathématiques seconde 1', 2, 2, 2, 3, NULL, 4);
-- 5 à 8 : groupes de tout le collège par profil
INSERT INTO groupe_scolarite (id, type, titre, description, etablissement_id) VALUES
  (5, 'GRP_ELEVE', 'Tous les élèves', 'Élèves du collège', 1), (6, 'GRP_ENSEIGNANT', 'Tous les enseignants', 'Enseignants du collège', 1),
  (7, 'GRP_PARENT', 'Tous les parents', 'Parents d''élèves du collège', 1), (8, 'GRP_PERSONNEL', 'Tous les personnels', 'Personnels du collège', 1);
INSERT INTO rel_groupe_personne VALUES (1, 10), (1, 12), (2, 10), (2, 12), (3, 13), (4, 16), (9, 16), (5, 10), (6, 12), (7, 11), (8, 13);
INSERT INTO lien_personne_eleve VALUES (11, 10, 'PERE', 1, 1, TRUE, 'ACT-0010-0011', TRUE);
-- identifiants distincts de ceux des groupes de scolarité : 101 groupe local du collège, 102 son sous-groupe, 103 groupe étendu
INSERT INTO groupe_admin VALUES (101, 'Équipe pédagogique', 'Équipe du collège', NULL, 1, TRUE),
  (102, 'Professeurs de 6e', NULL, 101, 1, TRUE), (103, 'Réseau des établissements', NULL, NULL, 1, FALSE);
INSERT INTO rel_groupe_admin_scolarite VALUES (101, 1, FALSE), (103, 4, TRUE);
INSERT INTO rel_groupe_admin_personne VALUES (101, 12), (101, 13), (102, 12);
INSERT INTO liste_diffusion VALUES (1, 'Famille Martin', 12, 'P1');
INSERT INTO rel_liste_diffusion_personne VALUES (1, 10), (1, 11);
INSERT INTO service VALUES (18, 'Réservation de matériel', 'ressources'), (21, 'Chat', 'chat'), (28, 'Carnet d''adresses', 'webcarnetadresses'),
  (37, 'Statistiques', 'statistiques'), (41, 'Webconférence', 'webconf'), (42, 'FTP', 'webftp'), (47, 'Message d''accueil', 'msgaccueil'),
  (49, 'Notes et absences', 'viescolaire'), (52, 'Outils région', 'outilsregion'), (3, 'Signets', 'signets'),
  (60, 'Annuaire', 'annuairepb'), (61, 'Assistance', 'incident'), (62, 'Mon compte', 'moncompte'), (63, 'Recherche', 'recherche'),
  (64, 'Services externes', 'servicesext'), (65, 'Médiathèque', 'webboticely'), (1, 'Espace de travail', 'espacetravail'),
  (7, 'Droits de l''annuaire', 'annuaire'), (11, 'GIBII', 'gibii'), (12, 'BCDI', 'bcdi'), (19, 'Ressources numériques', 'ressourcesnumeriques');
INSERT INTO service_etablissement SELECT s.id, e.id, TRUE FROM service s, etablissement e;
-- accès de tous les profils ; gestion par les personnels ; la webconférence est fermée aux élèves et aux parents
INSERT INTO acces_gestion_service SELECT e.id, s.id, s.id <> 41, TRUE, TRUE, s.id <> 41, TRUE, FALSE, FALSE, TRUE, FALSE, FALSE,
  FALSE, FALSE FROM service s, etablissement e WHERE s.id <> 18;
INSERT INTO acces_gestion_service (etablissement_id, service_id, enseignant_acces, personnel_acces, personnel_gestion,
  enseignant_validateur, personnel_validateur) VALUES (1, 18, TRUE, TRUE, TRUE, TRUE, TRUE), (2, 18, TRUE, TRUE, TRUE, TRUE, TRUE);
-- les personnels de direction du collège gèrent la réservation de matériel
INSERT INTO acces_gestion_service_fonction VALUES (1, 18, 'DIR');
INSERT INTO gestionnaire_service VALUES (13, 1, 'web-gestion-ressources');
INSERT INTO info_reservation_materiel VALUES (1, '08:00', '18:00', TRUE, '12:00', '13:30'), (2, '08:00', '18:00', TRUE, NULL, NULL);
-- annuaire : élèves et parents voient les enseignants et les personnels, les élèves leurs camarades,
-- les enseignants les élèves et les parents, les invités les enseignants
INSERT INTO annuaire_droit_consultation SELECT e.id, d.source, d.cible, TRUE FROM etablissement e, (VALUES
  ('ELEVE', 'ELEVE'), ('ELEVE', 'ENSEIGNANT'), ('ELEVE', 'PERSONNEL_NON_ENSEIGNANT'),
  ('PERSONNE_REL_ELEVE', 'ENSEIGNANT'), ('PERSONNE_REL_ELEVE', 'PERSONNEL_NON_ENSEIGNANT'),
  ('ENSEIGNANT', 'ELEVE'), ('ENSEIGNANT', 'PERSONNE_REL_ELEVE'), ('PERSONNEL_NON_ENSEIGNANT', 'ELEVE'),
  ('INVITE', 'ENSEIGNANT')) AS d(source, cible);
-- partenariat accepté entre le collège et le lycée
INSERT INTO partenariat (id, demandeur_etab_id, cible_etab_id, createur_id, etat) VALUES (7000, 1, 2, 15, 1);
-- catégories des services, services proposés par les deux porteurs
INSERT INTO categorie_service VALUES (1, 'Communication'), (3, 'Pédagogie'), (4, 'Vie scolaire'), (5, 'Ressources'),
  (6, 'Services transverses');
INSERT INTO service (id, libelle, appli) VALUES (9, 'Messagerie', 'messagerie'), (45, 'Brèves du net', 'brevesdunet');
INSERT INTO service_etablissement SELECT s.id, e.id, TRUE FROM service s, etablissement e WHERE s.id IN (9, 45);
-- brèves du net : accès de tous les profils, trois articles visibles par flux
INSERT INTO acces_gestion_service (etablissement_id, service_id, eleve_acces, enseignant_acces, personnel_acces, parent_acces,
  autre_acces, personnel_gestion, nb_flux_visible) SELECT e.id, 45, TRUE, TRUE, TRUE, TRUE, TRUE, TRUE, 3 FROM etablissement e;
UPDATE service SET categorie_id = 1, obligatoire = id = 7 WHERE id IN (7, 9, 21, 28, 41, 47);
UPDATE service SET categorie_id = 3 WHERE id IN (1, 11, 12, 42);
UPDATE service SET categorie_id = 4 WHERE id = 49;
UPDATE service SET categorie_id = 5 WHERE id IN (3, 18, 19, 37, 52, 65);
UPDATE service SET categorie_id = 6, obligatoire = TRUE WHERE id IN (45, 60, 61, 62, 63, 64);
INSERT INTO service_porteur SELECT s.id, p.code FROM service s, porteur p;
-- demandes d'assistance : états, support JIRA du porteur P1 (projet ENT du serveur JIRA), une demande ouverte
INSERT INTO jira_porteur VALUES ('P1', 'ENT', 'jira-users');
INSERT INTO jira_etablissement VALUES (1);
INSERT INTO jira_service VALUES (5001, 'Annuaire'), (5002, 'Messagerie');
INSERT INTO demande (id, demandeur_id, etablissement_id, service, service_id, type_demande_id, resume, probleme, etat_id,
  priorite_id, cree_par, contact_mail, moyen_reception_id, reception_dt, reception_time, criticite_id, severite_id) VALUES
  (9001, 12, 1, 'Messagerie', 5002, 1, 'Messagerie inaccessible', 'La boîte de réception ne s''ouvre pas', 1, 2, 12, TRUE, 1,
   DATE '2026-01-05', TIME '09:30:00', 1, 1);
INSERT INTO demande_observation (demande_id, auteur, message) VALUES (9001, 'Admin Alain', 'Appel au collège prévu');
INSERT INTO journal_type VALUES (1, 'Import'), (2, 'Import des mobiles des parents');
INSERT INTO journal (id, type_journal_id, date_journal, resume, description) VALUES
  (9001, 1, TIMESTAMP '2026-01-04 22:00:00', 'Import annuel', '120 personnes importées'),
  (9002, 2, TIMESTAMP '2026-01-04 23:00:00', 'Mobiles des parents', '35 numéros importés');
-- console d'administration : profils, comptes (mot de passe Admin5000 pour tous), listes des demandes
UPDATE porteur SET email_projet = 'projet.' || lower(code) || '@exemple.org' WHERE email_projet IS NULL;
UPDATE porteur SET url_acces_ent = 'https://p2.ent.exemple.org' WHERE code = 'P2';
INSERT INTO profil_administrateur VALUES
  (1, 'Administrateur national', 'NATIONAL', TRUE), (2, 'Administrateur porteur', 'NATIONAL', TRUE),
  (3, 'Support', 'NATIONAL', TRUE), (4, 'Accompagnement', 'ACCOMPAGNEMENT', TRUE),
  (5, 'Support académique', 'ACADEMIE', TRUE), (6, 'Administrateur académique', 'ACADEMIE', TRUE),
  (7, 'Administrateur local', 'ETABLISSEMENT', FALSE), (8, 'Administrateur d''établissement', 'ETABLISSEMENT', FALSE);
INSERT INTO personne (id, login, alias, nom_usage, prenom, email, code_porteur, mot_passe) VALUES
  (5001, 'adm.national', 'adm.national', 'Nadal', 'Noé', 'adm.national@exemple.org', 'P1', md5('Admin5000')),
  (5002, 'adm.support', 'adm.support', 'Suret', 'Sam', 'adm.support@exemple.org', 'P1', md5('Admin5000')),
  (5003, 'adm.academie', 'adm.academie', 'Acard', 'Anne', 'adm.academie@exemple.org', 'P1', md5('Admin5000')),
  (5004, 'adm.etab', 'adm.etab', 'Etienne', 'Eva', 'adm.etab@exemple.org', 'P1', md5('Admin5000')),
  (5005, 'adm.suspendu', 'adm.suspendu', 'Suspens', 'Sacha', 'adm.suspendu@exemple.org', 'P1', md5('Admin5000'));
INSERT INTO administrateur (personne_id, profil_id, academie_id, information, date_suspension) VALUES
  (5001, 1, NULL, 'compte national', NULL), (5002, 3, NULL, NULL, NULL), (5003, 6, 1, NULL, NULL),
  (5004, 8, NULL, NULL, NULL), (5005, 3, NULL, NULL, now());
INSERT INTO rel_administrateur_porteur VALUES (5002, 'P1'), (5002, 'P2'), (5004, 'P1'), (5005, 'P1');
INSERT INTO referentiel_demande VALUES
  ('ETAT', 1, 'Ouverte', NULL), ('ETAT', 2, 'En cours', NULL), ('ETAT', 3, 'Résolue', NULL), ('ETAT', 4, 'Fermée', NULL),
  ('TYPE', 10, 'Évolution', NULL), ('TYPE', 2, 'Assistance', NULL), ('TYPE', 1, 'Anomalie', NULL), ('TYPE', 7, 'Utilisateur', NULL),
  ('CRITICITE', 1, 'Bloquante', NULL), ('CRITICITE', 2, 'Majeure', NULL), ('CRITICITE', 3, 'Mineure', NULL),
  ('SEVERITE', 1, 'Haute', NULL), ('SEVERITE', 2, 'Moyenne', NULL), ('SEVERITE', 3, 'Basse', NULL),
  ('SERVICE', 5001, 'Annuaire', 'P1'), ('SERVICE', 5002, 'Messagerie', 'P1'), ('SERVICE', 5003, 'Annuaire', 'P2');
-- annuaire : comptes initialisés, un dossier d'invités du collège avec l'invité 14
UPDATE personne SET compte_initialise = TRUE WHERE id IN (10, 11, 12, 13, 14);
INSERT INTO dossier_autre VALUES (6000, 'Intervenants', 1);
INSERT INTO rel_dossier_autre_personne VALUES (6000, 14);
-- école sans partenariat, et son administrateur local
INSERT INTO etablissement (id, uai, nom_courant, type_structure, academie_id, code_porteur, commune_id, code_postal, telephone, email) VALUES
  (7001, '0007001C', 'École Les Tilleuls', 'ECOLE', 1, 'P1', 2, '75003', '01 00 00 70 01', 'ce.0007001C@exemple.org');
INSERT INTO personne (id, login, nom_usage, prenom, email, code_porteur, etablissement_rattachement_id, visible_eleve, visible_enseignant, visible_parent) VALUES
  (7001, 'admin7001', 'Lefort', 'Anne', 'anne.lefort@exemple.org', 'P1', 7001, 0, 0, 0);
INSERT INTO rel_personne_profil VALUES (7001, 7001, 'UTILISATEUR_ADMINISTRATEUR');
-- pilotage : les deux établissements, déployés
INSERT INTO etablissement_deploye VALUES ('0000001A', 'Collège Jean Moulin', 'P1', TIMESTAMP '2025-06-30 00:00:00',
  TIMESTAMP '2025-09-01 00:00:00', NULL), ('0000002B', 'Lycée Victor Hugo', 'P2', NULL, NULL, NULL);
-- cahier de textes, absences et notes (ouverts selon les logiciels choisis) ; logiciels de vie scolaire des porteurs
INSERT INTO service (id, libelle, appli, categorie_id) VALUES (25, 'Cahier de textes', 'cahierdetextes', 3),
  (50, 'Absences', 'absences', 4), (51, 'Notes', 'notes', 4);
INSERT INTO service_porteur SELECT s.id, p.code FROM service s, porteur p WHERE s.id IN (25, 50, 51);
INSERT INTO ressource (id, code, type, libelle, url, code_porteur) VALUES
  (8001, 'vsfr', 'VS', 'Vie scolaire', 'https://vs.exemple.org/', 'P1'),
  (8003, 'pn2010', 'VS', 'Notes en ligne', 'https://notes.exemple.org/', 'P2'),
  (8004, 'omt', 'VS', 'Vie scolaire du lycée', 'https://omt.exemple.org/', 'P2');
INSERT INTO ressource_abonnement (ressource_id, etablissement_id) VALUES (8003, 2);
-- un flux de brèves du collège ; quotas de stockage (Mo) des deux établissements
INSERT INTO config_flux (id, etablissement_id, titre, url, nb_article_visible, ordre) VALUES
  (8001, 1, 'Actualités de l''académie', 'https://actu.exemple.org/rss.xml', 5, 1);
INSERT INTO espace_stockage VALUES (1, 100, 500, 500, 50, 50, 90, 450, 450, 45, 45), (2, 100, 500, 500, 50, 50, 90, 450, 450, 45, 45);
INSERT INTO etablissement_admin (etablissement_id) VALUES (1), (2), (7001);
UPDATE personne SET id_sconet = 6010 WHERE id = 10;
-- le porteur 1 ouvre un site public à ses établissements ; page publique du collège
UPDATE porteur SET site_public = TRUE WHERE code = 'P1';
INSERT INTO page_publique (id, etablissement_id, url_personnalisee, charte_graphique_id, organisation_page_id) VALUES
  (8001, 1, 'college-jean-moulin', 1, 1);
INSERT INTO page_publique_service VALUES (1, 28), (1, 41);
-- journal des imports des numéros mobiles des parents (type écrit par le serveur d'administration)
INSERT INTO journal_type VALUES (3, 'Import des numéros mobiles des parents') ON CONFLICT DO NOTHING;
UPDATE porteur SET groupe_etendu = TRUE WHERE code = 'P1';
-- console, perspectives Demandes et Groupes : une demande reçue le 2 mars 2020 ; un groupe étendu du lycée avec la
-- classe 6A du collège et Claire Durand
INSERT INTO demande (id, demandeur_id, etablissement_id, service, service_id, type_demande_id, resume, probleme, etat_id,
  priorite_id, cree_par, contact_mail, moyen_reception_id, reception_dt, reception_time, criticite_id, severite_id) VALUES
  (4500, 12, 1, 'Annuaire', 5001, 2, 'Fiche annuaire incomplète', 'Le téléphone de la fiche n''apparaît pas', 1, 2, 12, TRUE, 1,
   DATE '2020-03-02', TIME '10:15:00', 3, 2);
INSERT INTO groupe_admin VALUES (4500, 'Réseau des collèges', 'Groupe étendu du lycée', NULL, 2, FALSE);
INSERT INTO rel_groupe_admin_scolarite VALUES (4500, 1, FALSE);
INSERT INTO rel_groupe_admin_personne VALUES (4500, 12);
-- ressource e-sidoc (export des comptes au portail documentaire) du collège
INSERT INTO ressource (id, code, type, libelle, url, code_porteur) VALUES (8005, 'esidoc', 'ESIDOC', 'e-sidoc', 'https://esidoc.exemple.org/', 'P1');
INSERT INTO ressource_abonnement (ressource_id, etablissement_id, url_abonnement) VALUES (8005, 1, 'https://esidoc.exemple.org/0000001A');
-- pilotage : deux fichiers d'alimentation du collège, le premier déjà chargé
INSERT INTO fichier_deploiement (fichier, academie_id, etablissement, charge) VALUES
  ('ENT_P1_0000001A_20250901.xml', 1, '0000001A', TRUE), ('ENT_P1_0000001A_20250915.xml', 1, '0000001A', FALSE);
